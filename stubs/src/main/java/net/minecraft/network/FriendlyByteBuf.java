// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with the game's encodings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int written, read;

    public FriendlyByteBuf() {}

    public FriendlyByteBuf writeByte(int b) {
        if (written == data.length) data = Arrays.copyOf(data, written * 2);
        data[written++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (read >= written) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return data[read++];
    }

    public FriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }

    /** Writes a VarInt: 7 bits a byte, high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    public int m_130242_() {
        int v = 0;
        for (int i = 0; i < 5; i++) {
            byte b = readByte();
            v |= (b & 0x7F) << 7 * i;
            if ((b & 0x80) == 0) return v;
        }
        throw new IllegalStateException("VarInt too big");
    }

    /** Writes a UTF-8 string of at most {@code max} chars, after its byte length. */
    public FriendlyByteBuf m_130072_(String s, int max) {
        // Only the char count is limited, with IllegalArgumentException; the game also limits the
        // encoded byte length and throws EncoderException.
        if (s.length() > max) throw new IllegalArgumentException("String too big (" + s.length() + " > " + max + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length);
        for (byte x : b) writeByte(x);
        return this;
    }

    public String m_130136_(int max) {
        int n = m_130242_();
        // Bad lengths fail with IllegalStateException here, where the game throws
        // DecoderException.
        if (n < 0 || n > max * 3 || n > written - read) throw new IllegalStateException("Bad string length " + n);
        String s = new String(data, read, n, StandardCharsets.UTF_8);
        read += n;
        if (s.length() > max) throw new IllegalStateException("String too big (" + s.length() + " > " + max + ")");
        return s;
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130072_(id.toString(), 32767); }

    public ResourceLocation m_130281_() { return new ResourceLocation(m_130136_(32767)); }
}
