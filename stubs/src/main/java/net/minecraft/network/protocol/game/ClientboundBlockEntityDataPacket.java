// Plain stand-in for net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket (Minecraft 1.20.1).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public record ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, CompoundTag tag) implements Packet<ClientGamePacketListener> {
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity be) {
        // An empty tag is kept here, while Minecraft stores null instead.
        return new ClientboundBlockEntityDataPacket(be.m_58899_(), be.m_58903_(), be.m_5995_());
    }
}
