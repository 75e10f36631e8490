// Stand-in for DataFixerUpper's MapCodec: one named field of a JSON object.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    public A decode(JsonObject o) {
        JsonElement e = o.get(name);
        // Throws where DataFixerUpper returns an error result.
        if (e == null) throw new IllegalArgumentException("No key " + name + " in " + o);
        return codec.decode(e);
    }

    /** A record field; decoding does not need the getter. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this); }
}
