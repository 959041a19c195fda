// Plain stand-in for net.minecraft.core.BlockPos (Minecraft 1.20.1).
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class BlockPos {
    int x, y, z;
    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }
    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos m_5484_(Direction d, int n) { return m_7918_(d.x * n, d.y * n, d.z * n); }
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    public BlockPos m_7494_() { return m_6630_(1); }
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
    public BlockPos m_7495_() { return m_6625_(1); }
    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }
    public BlockPos m_122012_() { return m_7918_(0, 0, -1); }
    public BlockPos m_122019_() { return m_7918_(0, 0, 1); }
    public BlockPos m_122024_() { return m_7918_(-1, 0, 0); }
    public BlockPos m_122029_() { return m_7918_(1, 0, 0); }
    public BlockPos m_121996_(BlockPos o) { return m_7918_(-o.x, -o.y, -o.z); }
    public double m_123331_(BlockPos o) { return m_203198_(o.x + 0.5, o.y + 0.5, o.z + 0.5); }
    public double m_203198_(double px, double py, double pz) {
        double dx = x + 0.5 - px, dy = y + 0.5 - py, dz = z + 0.5 - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public BlockPos m_7949_() { return this; }
    public long m_121878_() { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL; }
    public static BlockPos m_122022_(long v) { return new BlockPos((int) (v >> 38), (int) (v << 52 >> 52), (int) (v << 26 >> 38)); }

    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.x, b.x), y0 = Math.min(a.y, b.y), z0 = Math.min(a.z, b.z);
        int w = Math.abs(a.x - b.x) + 1, h = Math.abs(a.y - b.y) + 1, total = w * h * (Math.abs(a.z - b.z) + 1);
        return () -> new Iterator<>() {
            final MutableBlockPos cursor = new MutableBlockPos();
            int i;
            public boolean hasNext() { return i < total; }
            public BlockPos next() {
                if (i >= total) throw new NoSuchElementException();
                cursor.x = x0 + i % w; cursor.y = y0 + i / w % h; cursor.z = z0 + i / w / h;
                i++;
                return cursor;
            }
        };
    }
    public static Stream<BlockPos> m_121990_(BlockPos a, BlockPos b) { return StreamSupport.stream(m_121940_(a, b).spliterator(), false); }

    @Override public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    private static final class MutableBlockPos extends BlockPos {
        MutableBlockPos() { super(0, 0, 0); }
        @Override public BlockPos m_7949_() { return new BlockPos(x, y, z); }
    }
}
