// Plain stand-in for net.minecraft.ChatFormatting (Minecraft 1.20.1).
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, GOLD, GRAY, GREEN, RED, WHITE
}
