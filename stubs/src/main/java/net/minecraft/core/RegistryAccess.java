// Plain stand-in for net.minecraft.core.RegistryAccess (Minecraft 1.20.1).
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
