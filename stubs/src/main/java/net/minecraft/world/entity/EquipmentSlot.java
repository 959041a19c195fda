// Plain stand-in for net.minecraft.world.entity.EquipmentSlot (Minecraft 1.20.1).
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND }
