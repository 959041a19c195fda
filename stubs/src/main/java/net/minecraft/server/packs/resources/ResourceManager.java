// Plain stand-in for net.minecraft.server.packs.resources.ResourceManager (Minecraft 1.20.1): the mod only hands it on.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
