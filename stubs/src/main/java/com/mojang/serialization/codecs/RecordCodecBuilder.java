// Stand-in for DataFixerUpper's RecordCodecBuilder: a codec for a record built from its fields.
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;

    public RecordCodecBuilder(MapCodec<F> field) {
        this.field = field;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

    public static final class Instance<O> {
        public <F1> Group1<O, F1> group(RecordCodecBuilder<O, F1> f1) { return new Group1<>(f1); }
    }

    /**
     * Only one-field groups exist here, whereas DataFixerUpper's Instance can group several
     * fields.
     */
    public record Group1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        public Codec<O> apply(Instance<O> i, Function<F1, O> make) {
            return json -> make.apply(f1.field.decode(json.getAsJsonObject()));
        }
    }
}
