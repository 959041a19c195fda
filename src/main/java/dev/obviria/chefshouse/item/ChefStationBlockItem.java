/*
 * Block item that gives each stack a persistent random station UUID in its tag. The id is assigned
 * lazily on first use, whenever the stack is used on a block, and on the non-client side from both
 * ItemStack hooks.
 */
package dev.obviria.chefshouse.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class ChefStationBlockItem extends BlockItem {
    private static final String TAG_STATION_ID = "ChefStationId";
    public ChefStationBlockItem(Block block, Item.Properties properties) { super(block, properties.m_41487_(1)); }
    /**
     * If the key is absent, a fresh random UUID is written before the read, so repeated calls on
     * one stack always return the same id.
     */
    public static UUID getOrCreateStationId(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128403_(TAG_STATION_ID)) tag.m_128362_(TAG_STATION_ID, UUID.randomUUID());
        return tag.m_128342_(TAG_STATION_ID);
    }
    /**
     * Overwrites any id already stored, unlike getOrCreateStationId.
     */
    public static void setStationId(ItemStack stack, UUID stationId) {
        stack.m_41784_().m_128362_(TAG_STATION_ID, stationId);
    }
    @Override public InteractionResult m_6225_(UseOnContext context) {
        getOrCreateStationId(context.m_43722_());
        return super.m_6225_(context);
    }
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Assignment is limited to levels whose f_46443_ flag is false, so only that side
        // generates the random id.
        if (!level.f_46443_) getOrCreateStationId(stack);
        super.m_6883_(stack, level, entity, slot, selected);
    }
    @Override public void m_7836_(ItemStack stack, Level level, Player player) {
        if (!level.f_46443_) getOrCreateStationId(stack);
        super.m_7836_(stack, level, player);
    }
}
