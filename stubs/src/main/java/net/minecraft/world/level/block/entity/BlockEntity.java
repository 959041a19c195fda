// Plain stand-in for net.minecraft.world.level.block.entity.BlockEntity (Minecraft 1.20.1).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean removed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }
    public BlockEntityType<?> m_58903_() { return type; }
    public @Nullable Level m_58904_() { return f_58857_; }
    public void m_142339_(Level level) { f_58857_ = level; }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockState m_58900_() { return blockState; }
    public void setBlockState(BlockState state) { blockState = state; }
    public boolean isRemoved() { return removed; }
    public void setRemoved() { removed = true; }
    public void m_6596_() {} // the real host marks the chunk unsaved; the stand-in saves every block entity with the world

    /**
     * The base load and save on the next line do nothing here; Forge's base versions also read and
     * write its persistent data and capabilities.
     */
    public void m_142466_(CompoundTag tag) {}
    protected void m_183515_(CompoundTag tag) {}
    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }
    public final CompoundTag m_187480_() {
        CompoundTag tag = m_187482_();
        tag.m_128359_("id", BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7981_(type).toString());
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }
    public static @Nullable BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag) {
        BlockEntity be = BuiltInRegistries.BLOCK_ENTITY_TYPE.m_6612_(ResourceLocation.m_135820_(tag.m_128461_("id")))
                .filter(t -> t.m_155262_(state)).map(t -> (BlockEntity) t.m_155264_(pos, state)).orElse(null);
        if (be != null) be.m_142466_(tag);
        return be;
    }
    public CompoundTag m_5995_() { return new CompoundTag(); }
    public @Nullable Packet<ClientGamePacketListener> m_58483_() { return null; }
    public AABB getRenderBoundingBox() { return new AABB(f_58858_); }
}
