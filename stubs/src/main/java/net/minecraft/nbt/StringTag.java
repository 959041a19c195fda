// Plain stand-in for net.minecraft.nbt.StringTag (Minecraft 1.20.1).
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String value;
    private StringTag(String value) { this.value = value; }
    /**
     * A null value is stored here, while Minecraft throws NullPointerException.
     */
    public static StringTag m_129297_(String value) { return new StringTag(value); }
    public byte m_7060_() { return TAG_STRING; }
    public StringTag m_6426_() { return this; }
    public String m_7916_() { return value; }
    @Override public boolean equals(Object o) { return o instanceof StringTag t && t.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return '"' + value + '"'; }
}
