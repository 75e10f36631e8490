// Stand-in for DataFixerUpper's Codec: decodes a value from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/**
 * Decoding throws here; DataFixerUpper's Codec returns a DataResult instead.
 */
public interface Codec<A> {
    Codec<String> STRING = JsonElement::getAsString;

    /** Decodes a value; throws when the JSON does not hold one. */
    A decode(JsonElement json);

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }
}
