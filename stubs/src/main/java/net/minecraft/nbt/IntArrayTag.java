// Plain stand-in for net.minecraft.nbt.IntArrayTag (Minecraft 1.20.1).
package net.minecraft.nbt;

import java.util.Arrays;

/**
 * Lacks toString, unlike Minecraft, which prints the form [I;1,2].
 */
public final class IntArrayTag implements Tag {
    private final int[] values;
    public IntArrayTag(int[] values) { this.values = values; }
    public int[] m_128648_() { return values; }
    public byte m_7060_() { return TAG_INT_ARRAY; }
    public IntArrayTag m_6426_() { return new IntArrayTag(values.clone()); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.values, values); }
    @Override public int hashCode() { return Arrays.hashCode(values); }
}
