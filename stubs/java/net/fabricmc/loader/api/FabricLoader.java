// Stand-in for Fabric Loader's FabricLoader (host API stub; see README).
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Path;
import java.util.*;

import org.spongepowered.asm.mixin.Mixins;

/** Reads every fabric.mod.json on the classpath: its entrypoints, and its mixins configs, which it registers. */
public final class FabricLoader {
    private static FabricLoader instance;
    private final Map<String, List<String>> entrypoints = new HashMap<>();

    public static synchronized FabricLoader getInstance() {
        if (instance == null) instance = new FabricLoader();
        return instance;
    }

    private FabricLoader() {
        try {
            for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
                try (var reader = new InputStreamReader(url.openStream())) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    if (mod.has("entrypoints")) mod.getAsJsonObject("entrypoints").entrySet().forEach(e -> e.getValue()
                            .getAsJsonArray().forEach(n -> entrypoints.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(n.getAsString())));
                    if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(c -> Mixins.addConfiguration(c.getAsString()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        return entrypoints.getOrDefault(key, List.of()).stream().map(name -> {
            try {
                return type.cast(Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create entrypoint " + name, e);
            }
        }).toList();
    }

    public Path getConfigDir() { return Path.of(System.getProperty("fabric.configDir", "config")); }
}
