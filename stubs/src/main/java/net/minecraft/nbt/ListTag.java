// Plain stand-in for net.minecraft.nbt.ListTag (Minecraft 1.20.1).
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Minecraft, set and remove are not supported here, so AbstractList makes them throw
 * UnsupportedOperationException.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;
    public byte m_7060_() { return TAG_LIST; }
    public byte m_7264_() { return type; }
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        forEach(t -> copy.add(t.m_6426_()));
        return copy;
    }
    public Tag get(int i) { return list.get(i); }
    public int size() { return list.size(); }
    public void add(int i, Tag t) {
        if (!list.isEmpty() && t.m_7060_() != type) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
        list.add(i, t);
        type = t.m_7060_();
    }
    public CompoundTag m_128728_(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public String m_128778_(int i) {
        if (i < 0 || i >= size()) return "";
        return get(i) instanceof StringTag t ? t.m_7916_() : get(i).toString();
    }
}
