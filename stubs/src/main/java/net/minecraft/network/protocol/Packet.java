// Plain stand-in for net.minecraft.network.protocol.Packet (Minecraft 1.20.1).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
