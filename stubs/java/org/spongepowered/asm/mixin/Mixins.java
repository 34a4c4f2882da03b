// Stand-in for Mixin's Mixins: nothing is woven, the stand-in targets call injectHead first thing.
package org.spongepowered.asm.mixin;

import com.google.gson.*;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import org.objectweb.asm.*;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class Mixins {
    private static final List<Class<?>> MIXINS = new ArrayList<>();

    /**
     * Only the package and mixins keys are read and each listed class is loaded at once; Mixin
     * itself also reads keys such as client, server and injectors and applies the classes when
     * their targets load.
     */
    public static void addConfiguration(String configFile) {
        ClassLoader loader = Mixins.class.getClassLoader();
        try (var reader = new InputStreamReader(loader.getResourceAsStream(configFile))) {
            JsonObject config = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement name : config.getAsJsonArray("mixins")) {
                MIXINS.add(load(loader, config.get("package").getAsString() + "." + name.getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Loads the mixin with its instance methods made static: the target takes the place of this, as first parameter. */
    private static Class<?> load(ClassLoader parent, String name) throws IOException {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override protected ClassLoader getClassLoader() { return parent; }
        };
        new ClassReader(parent.getResourceAsStream(name.replace('.', '/') + ".class")).accept(new ClassVisitor(Opcodes.ASM9, writer) {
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

    /** Runs the (HEAD) injectors of target.method(args); returns the callback if one cancelled, else null. */
    public static CallbackInfoReturnable<?> injectHead(Object target, String method, Object... args) {
        for (Class<?> mixin : MIXINS) {
            if (Arrays.stream(mixin.getAnnotation(Mixin.class).value()).noneMatch(type -> type.isInstance(target))) continue;
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                // Any @Inject naming the method runs here whatever its at and cancellable say,
                // unlike Mixin, which honours the injection point.
                if (inject == null || !List.of(inject.method()).contains(method)) continue;
                var callback = new CallbackInfoReturnable<>();
                List<Object> call = new ArrayList<>(List.of(target));
                call.addAll(Arrays.asList(args));
                call.add(callback);
                try {
                    handler.setAccessible(true);
                    handler.invoke(null, call.toArray());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                if (callback.isCancelled()) return callback;
            }
        }
        return null;
    }
}
