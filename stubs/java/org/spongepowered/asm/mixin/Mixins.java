// Stand-in for Mixin's Mixins runtime (host API stub; see README).
package org.spongepowered.asm.mixin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.*;
import java.util.*;

import org.objectweb.asm.*;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Nothing is woven into the targets: the stand-in targets call {@link #injectHead} first thing. Each mixin class is
 * loaded with its handlers made static, the target taking the place of {@code this}, so that a handler's
 * {@code (Target) (Object) this} is the target itself.
 */
public final class Mixins {
    private static final List<Class<?>> MIXINS = new ArrayList<>();

    public static synchronized void addConfiguration(String configFile) {
        ClassLoader loader = Mixins.class.getClassLoader();
        try (var reader = new InputStreamReader(loader.getResourceAsStream(configFile))) {
            JsonObject config = JsonParser.parseReader(reader).getAsJsonObject();
            for (var name : config.getAsJsonArray("mixins")) {
                MIXINS.add(load(loader, config.get("package").getAsString() + "." + name.getAsString()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load mixins config " + configFile, e);
        }
    }

    /** Loads the mixin class with its methods turned static, the first parameter standing for `this`. */
    private static Class<?> load(ClassLoader parent, String name) throws Exception {
        byte[] bytes;
        try (var in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
            bytes = in.readAllBytes();
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override protected ClassLoader getClassLoader() { return parent; }
        };
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override public MethodVisitor visitMethod(int access, String method, String descriptor, String signature, String[] exceptions) {
                boolean handler = (access & Opcodes.ACC_STATIC) == 0 && !method.startsWith("<");
                return handler ? super.visitMethod(access | Opcodes.ACC_STATIC, method,
                        "(Ljava/lang/Object;" + descriptor.substring(1), null, exceptions)
                        : super.visitMethod(access, method, descriptor, signature, exceptions);
            }
        }, ClassReader.SKIP_FRAMES);
        byte[] woven = writer.toByteArray();
        return new ClassLoader(parent) {
            Class<?> define() { return defineClass(name, woven, 0, woven.length); }
        }.define();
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
