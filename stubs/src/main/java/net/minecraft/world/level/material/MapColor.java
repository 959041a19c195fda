// Plain stand-in for net.minecraft.world.level.material.MapColor (Minecraft 1.20.1).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283825_ = new MapColor(13, 0x8F7748);
    public static final MapColor f_283743_ = new MapColor(25, 0x334CB2);
    public final int id;
    public final int col;
    private MapColor(int id, int col) { this.id = id; this.col = col; }
}
