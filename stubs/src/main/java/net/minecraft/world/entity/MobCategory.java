// Plain stand-in for net.minecraft.world.entity.MobCategory (Minecraft 1.20.1).
package net.minecraft.world.entity;

public enum MobCategory { CREATURE, MISC }
