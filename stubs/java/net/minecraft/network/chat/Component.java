// Stand-in for Minecraft's Component (host API stub; see README).
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.net.URL;
import java.nio.file.*;
import java.util.*;

/** Text resolved when read; translation keys from every assets/<namespace>/lang/en_us.json in the classpath's folders. */
@FunctionalInterface
public interface Component {
    String getString();

    static Component literal(String text) { return () -> text; }
    static Component empty() { return literal(""); }

    static Component translatable(String key, Object... args) {
        return () -> Language.TEXTS.containsKey(key) ? String.format(Language.TEXTS.get(key), Arrays.stream(args)
                .map(arg -> arg instanceof Component c ? c.getString() : String.valueOf(arg)).toArray()) : key;
    }

    final class Language {
        static final Map<String, String> TEXTS = new HashMap<>();

        static {
            try {
                for (URL assets : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                    try (var namespaces = Files.list(Path.of(assets.toURI()))) {
                        for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                            JsonParser.parseString(Files.readString(lang)).getAsJsonObject().entrySet()
                                    .forEach(e -> TEXTS.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not load the language", e);
            }
        }
    }
}
