// Plain stand-in for net.minecraft.nbt.CompoundTag (Minecraft 1.20.1).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.jetbrains.annotations.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();
    public byte m_7060_() { return TAG_COMPOUND; }
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }
    public @Nullable Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    public void m_128405_(String key, int v) { tags.put(key, new NumericTag(TAG_INT, v)); }
    public void m_128356_(String key, long v) { tags.put(key, new NumericTag(TAG_LONG, v)); }
    public void m_128344_(String key, byte v) { tags.put(key, new NumericTag(TAG_BYTE, v)); }
    public void m_128379_(String key, boolean v) { tags.put(key, new NumericTag(TAG_BYTE, (byte) (v ? 1 : 0))); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }
    public void m_128362_(String key, UUID id) { tags.put(key, NbtUtils.m_129226_(id)); }
    public UUID m_128342_(String key) { return NbtUtils.m_129233_(tags.get(key)); }
    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag t && t.m_128648_().length == 4; }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        return t != null && (t.m_7060_() == type || type == TAG_ANY_NUMERIC && t instanceof NumericTag);
    }
    public Set<String> m_128431_() { return tags.keySet(); }
    private Number number(String key) { return tags.get(key) instanceof NumericTag t ? t.m_8103_() : 0; }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public byte m_128445_(String key) { return number(key).byteValue(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag t ? t.m_7916_() : ""; }
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type) ? l : new ListTag();
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints Java's map form, such as {Count=1}, unlike Minecraft, which prints SNBT such as
     * {Count:1b}.
     */
    @Override public String toString() { return tags.toString(); }
}
