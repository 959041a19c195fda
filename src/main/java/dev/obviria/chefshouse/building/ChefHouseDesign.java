/*
 * Defines four building styles, each pairing a translation-key suffix with a palette of eight
 * blocks for the house's parts. Callers step through the styles in declaration order with next(),
 * or map any integer to a style with byIndex().
 */
package dev.obviria.chefshouse.building;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public enum ChefHouseDesign {
    RUSTIC("rustic", new Palette(Blocks.f_50652_, Blocks.f_50705_, Blocks.f_50741_,
        Blocks.f_50005_, Blocks.f_50745_, Blocks.f_50222_, Blocks.f_50010_, Blocks.f_50484_)),

    BRICK_BISTRO("brick_bistro", new Palette(Blocks.f_50222_, Blocks.f_50387_,
        Blocks.f_50076_, Blocks.f_50175_, Blocks.f_152559_, Blocks.f_50225_,
        Blocks.f_50470_, Blocks.f_50488_)),

    COPPER_CAFE("copper_cafe", new Palette(Blocks.f_152510_, Blocks.f_50387_,
        Blocks.f_152578_, Blocks.f_50008_, Blocks.f_152576_,
        Blocks.f_50076_, Blocks.f_50470_, Blocks.f_50487_)),

    BRIGHT_KITCHEN("bright_kitchen", new Palette(Blocks.f_50472_, Blocks.f_50470_,
        Blocks.f_50542_, Blocks.f_50006_, Blocks.f_50545_, Blocks.f_50296_,
        Blocks.f_50714_, Blocks.f_50485_));

    private final String serializedName;
    private final Palette palette;

    ChefHouseDesign(String serializedName, Palette palette) {
        this.serializedName = serializedName;
        this.palette = palette;
    }

    public Palette palette() {
        return palette;
    }

    public Component displayName() {
        // The key is "design.chefs_house." plus the serialized name, for example
        // "design.chefs_house.copper_cafe".
        return Component.m_237115_("design.chefs_house." + serializedName);
    }

    public ChefHouseDesign next() {
        ChefHouseDesign[] values = values();
        // Wraps after the last constant: BRIGHT_KITCHEN has ordinal 3, and (3+1)%4 = 0 gives
        // RUSTIC.
        return values[(ordinal() + 1) % values.length];
    }

    public static ChefHouseDesign byIndex(int index) {
        ChefHouseDesign[] values = values();
        // floorMod keeps negative or oversized indices in range: -1 gives 3 (BRIGHT_KITCHEN) and 5
        // gives 1 (BRICK_BISTRO).
        return values[Math.floorMod(index, values.length)];
    }

    /**
     * Each constant passes its blocks by position, so reordering these components reassigns every
     * style's blocks without any compile error.
     */
    public record Palette(Block foundation, Block floor, Block wall, Block pillar,
                          Block roof, Block accent, Block counter, Block door) {
    }
}
