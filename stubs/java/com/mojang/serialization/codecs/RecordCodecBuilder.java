// Stand-in for DataFixerUpper's RecordCodecBuilder: fields decoded, then the constructor.
package com.mojang.serialization.codecs;

import com.mojang.serialization.MapCodec;

import java.util.function.*;

/** One field of a record O, of type F; only decoding is stood in. */
public record RecordCodecBuilder<O, F>(MapCodec<F> field) {
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).field;
    }

    public static final class Instance<O> {
        /**
         * Two fields only; DataFixerUpper's group takes up to sixteen.
         */
        public <A, B> Group2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new Group2<>(a.field, b.field);
        }
    }

    public record Group2<O, A, B>(MapCodec<A> a, MapCodec<B> b) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
            return new RecordCodecBuilder<>(json -> constructor.apply(a.decode(json), b.decode(json)));
        }
    }
}
