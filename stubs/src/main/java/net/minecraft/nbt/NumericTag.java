// Plain stand-in for net.minecraft.nbt.NumericTag (Minecraft 1.20.1).
package net.minecraft.nbt;

// also stands for ByteTag, IntTag and LongTag
public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;
    NumericTag(byte id, Number value) { this.id = id; this.value = value; }
    public byte m_7060_() { return id; }
    public NumericTag m_6426_() { return this; }
    public Number m_8103_() { return value; }
    @Override public boolean equals(Object o) { return o instanceof NumericTag t && t.id == id && t.value.equals(value); }
    @Override public int hashCode() { return value.hashCode() * 31 + id; }
    /**
     * Prints the bare number, without SNBT suffixes such as b or L.
     */
    @Override public String toString() { return value.toString(); }
}
