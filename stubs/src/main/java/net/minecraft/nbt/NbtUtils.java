// Plain stand-in for net.minecraft.nbt.NbtUtils (Minecraft 1.20.1).
package net.minecraft.nbt;

import java.util.UUID;

public final class NbtUtils {
    public static IntArrayTag m_129226_(UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }
    public static UUID m_129233_(Tag tag) {
        // A null tag throws IllegalArgumentException here, where Minecraft throws
        // NullPointerException.
        if (!(tag instanceof IntArrayTag t) || t.m_128648_().length != 4)
            throw new IllegalArgumentException("Expected a UUID int array tag, found " + tag);
        int[] v = t.m_128648_();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }
}
