// Plain stand-in for net.minecraft.core.Direction (Minecraft 1.20.1).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;
import org.jetbrains.annotations.Nullable;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    final int x, y, z;
    private final int data2d;
    Direction(int x, int y, int z, int data2d) { this.x = x; this.y = y; this.z = z; this.data2d = data2d; }

    public int m_122416_() { return data2d; }
    public static Direction m_122407_(int i) { return List.of(SOUTH, WEST, NORTH, EAST).get(Math.abs(i % 4)); }
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }
    public Direction m_122427_() { return rotated(1); }
    public Direction m_122428_() { return rotated(3); }
    private Direction rotated(int quarters) {
        if (data2d < 0) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        return m_122407_(data2d + quarters);
    }
    public String m_122433_() { return name().toLowerCase(Locale.ROOT); }
    public static @Nullable Direction m_122402_(@Nullable String name) { return m_235666_().filter(d -> d.m_122433_().equals(name)).findFirst().orElse(null); }
    public Axis m_122434_() { return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z; }
    public float m_122435_() { return (data2d & 3) * 90; }
    public static Stream<Direction> m_235666_() { return Stream.of(values()); }
    @Override public String toString() { return m_122433_(); }

    public enum Axis {
        X, Y, Z;
        public boolean m_122479_() { return this != Y; }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;
        public Iterator<Direction> iterator() { return List.of(NORTH, EAST, SOUTH, WEST).iterator(); }
    }
}
