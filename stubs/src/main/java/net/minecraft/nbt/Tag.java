// Plain stand-in for net.minecraft.nbt.Tag (Minecraft 1.20.1).
package net.minecraft.nbt;

public interface Tag {
    byte TAG_BYTE = 1, TAG_INT = 3, TAG_LONG = 4, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11;
    int TAG_ANY_NUMERIC = 99;
    byte m_7060_();
    Tag m_6426_();
}
