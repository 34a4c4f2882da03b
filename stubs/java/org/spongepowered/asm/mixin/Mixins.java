// Stand-in for Mixin's Mixins runtime (host API stub; see README).
package org.spongepowered.asm.mixin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.*;
import java.util.*;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Nothing is woven: the stand-in targets call {@link #injectHead} first thing. A handler cannot run as the
 * target's own {@code this} here, so handlers are static and take the target as their first argument.
 */
public final class Mixins {
    private static final List<Class<?>> MIXINS = new ArrayList<>();

    public static synchronized void addConfiguration(String configFile) {
        try (var reader = new InputStreamReader(Mixins.class.getClassLoader().getResourceAsStream(configFile))) {
            JsonObject config = JsonParser.parseReader(reader).getAsJsonObject();
            for (var name : config.getAsJsonArray("mixins")) {
                MIXINS.add(Class.forName(config.get("package").getAsString() + "." + name.getAsString()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load mixins config " + configFile, e);
        }
    }

    /** Runs the HEAD injectors of target.method(args); returns the callback if one cancelled, else null. */
    public static CallbackInfoReturnable<?> injectHead(Object target, String method, Object... args) {
        for (Class<?> mixin : List.copyOf(MIXINS)) {
            if (Arrays.stream(mixin.getAnnotation(Mixin.class).value()).noneMatch(c -> c.isInstance(target))) continue;
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null || !List.of(inject.method()).contains(method) || !inject.at()[0].value().equals("HEAD")) continue;
                var cir = new CallbackInfoReturnable<>();
                List<Object> call = new ArrayList<>(List.of(target));
                call.addAll(Arrays.asList(args));
                call.add(cir);
                try {
                    handler.setAccessible(true);
                    handler.invoke(null, call.toArray());
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (cir.isCancelled()) return cir;
            }
        }
        return null;
    }
}
