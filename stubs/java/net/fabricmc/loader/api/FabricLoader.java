// Stand-in for Fabric Loader's FabricLoader: reads the fabric.mod.json on the classpath.
package net.fabricmc.loader.api;

import com.google.gson.*;

import java.io.*;
import java.nio.file.Path;
import java.util.*;

import org.spongepowered.asm.mixin.Mixins;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final JsonObject mod;

    private FabricLoader() {
        try (var reader = new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"))) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
    }

    public static FabricLoader getInstance() { return INSTANCE; }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        // An unlisted key throws NullPointerException here, where Fabric Loader gives an empty
        // list.
        for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
            try {
                entrypoints.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return entrypoints;
    }

    public Path getConfigDir() { return Path.of(System.getProperty("fabric.configDir", "config")); }
}
