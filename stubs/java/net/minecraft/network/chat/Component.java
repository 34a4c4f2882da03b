// Stand-in for Minecraft's Component: text resolved when read.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.nio.file.*;
import java.util.*;

public interface Component {
    String getString();

    static Component literal(String text) { return () -> text; }
    static Component empty() { return literal(""); }

    static Component translatable(String key, Object... args) {
        // String.format here, so %d works and a bad pattern throws; Minecraft takes only %s, %n$s
        // and %%, and shows the raw text when the pattern is malformed.
        return () -> String.format(Language.TEXTS.getOrDefault(key, key),
                Arrays.stream(args).map(arg -> arg instanceof Component text ? text.getString() : arg).toArray());
    }

    /** The translations of each assets/<namespace>/lang/en_us.json. */
    final class Language {
        static final Map<String, String> TEXTS = new HashMap<>();

        static {
            try (var namespaces = Files.list(Path.of(Component.class.getResource("/assets").toURI()))) {
                for (Path lang : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                    JsonParser.parseString(Files.readString(lang)).getAsJsonObject().entrySet()
                            .forEach(entry -> TEXTS.put(entry.getKey(), entry.getValue().getAsString()));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
