// Plain stand-in for net.minecraft.network.FriendlyByteBuf (Minecraft 1.20.1).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writer, reader;

    public FriendlyByteBuf writeByte(int b) {
        if (writer == data.length) data = Arrays.copyOf(data, writer * 2);
        data[writer++] = (byte) b;
        return this;
    }
    public byte readByte() {
        if (reader >= writer) throw new IndexOutOfBoundsException("buffer exhausted");
        return data[reader++];
    }
    public FriendlyByteBuf writeLong(long v) {
        for (int shift = 56; shift >= 0; shift -= 8) writeByte((int) (v >> shift));
        return this;
    }
    public long readLong() {
        long v = 0;
        for (int i = 0; i < 8; i++) v = v << 8 | readByte() & 0xFF;
        return v;
    }
    public FriendlyByteBuf m_130130_(int v) {
        for (; (v & -128) != 0; v >>>= 7) writeByte(v & 127 | 128);
        return writeByte(v);
    }
    /**
     * Stops after five bytes without error, unlike Minecraft, which throws when a VarInt runs
     * longer.
     */
    public int m_130242_() {
        int v = 0, shift = 0;
        for (byte b = (byte) 128; (b & 128) != 0 && shift < 35; shift += 7) v |= ((b = readByte()) & 127) << shift;
        return v;
    }
    public FriendlyByteBuf m_130070_(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        for (byte b : bytes) writeByte(b);
        return this;
    }
    /**
     * No length limit is checked, unlike Minecraft, which rejects overlong strings.
     */
    public String m_130277_() {
        byte[] bytes = new byte[m_130242_()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = readByte();
        return new String(bytes, StandardCharsets.UTF_8);
    }
    public FriendlyByteBuf m_130064_(BlockPos pos) { return writeLong(pos.m_121878_()); }
    public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); }
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }
}
