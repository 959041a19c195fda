// Plain stand-in for net.minecraft.world.level.block.state.properties.DoubleBlockHalf (Minecraft 1.20.1).
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf { UPPER, LOWER }
