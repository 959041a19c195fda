// Plain stand-in for net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity (Minecraft 1.20.1).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    @Nullable protected ResourceLocation lootTable;
    protected long lootTableSeed;
    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    protected abstract NonNullList<ItemStack> m_7086_();
    protected abstract void m_6520_(NonNullList<ItemStack> items);

    protected boolean m_59631_(CompoundTag tag) {
        if (!tag.m_128425_("LootTable", 8)) return false;
        lootTable = ResourceLocation.m_135820_(tag.m_128461_("LootTable"));
        lootTableSeed = tag.m_128454_("LootTableSeed");
        return true;
    }
    protected boolean m_59634_(CompoundTag tag) {
        if (lootTable == null) return false;
        tag.m_128359_("LootTable", lootTable.toString());
        if (lootTableSeed != 0L) tag.m_128356_("LootTableSeed", lootTableSeed);
        return true;
    }
    /**
     * Reads and writes here never fill the slots from the loot table first; Minecraft unpacks the
     * table on each access.
     */
    @Override public ItemStack m_8020_(int slot) { return m_7086_().get(slot); }
    @Override public void m_6836_(int slot, ItemStack stack) {
        m_7086_().set(slot, stack);
        if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }
    @Override public void m_6211_() { m_7086_().clear(); }
}
