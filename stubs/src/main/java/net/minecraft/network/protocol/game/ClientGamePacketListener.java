// Plain stand-in for net.minecraft.network.protocol.game.ClientGamePacketListener (Minecraft 1.20.1).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
