/*
 * Backs a 54-slot item container that may be linked to one kitchen by UUID, and takes its display
 * title from the block it sits on. The item list is read and swapped through overridden accessors,
 * and the load and save hooks keep the items and the kitchen id in the same tag. The two static
 * helpers handle the item part of that tag. Items are loaded or saved only when the matching
 * parent-class check on the tag returns false.
 */
package dev.obviria.chefshouse.blockentity;

import dev.obviria.chefshouse.ChefRegistry;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class ChefStorageBlockEntity extends RandomizableContainerBlockEntity {
    public static final int SIZE = 54;
    private NonNullList<ItemStack> items = NonNullList.m_122780_(SIZE, ItemStack.f_41583_);
    private @Nullable UUID kitchenId;

    public ChefStorageBlockEntity(BlockPos pos, BlockState state) {
        super(ChefRegistry.CHEF_STORAGE_ENTITY.get(), pos, state);
    }

    @Override
    protected NonNullList<ItemStack> m_7086_() {
        return items;
    }

    @Override
    protected void m_6520_(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component m_6820_() {
        // Any block other than the ingredient pantry falls back to the serving-cabinet title.
        if (m_58900_().m_60713_(ChefRegistry.INGREDIENT_PANTRY.get())) {
            return Component.m_237115_("container.chefs_house.ingredient_pantry");
        }
        return Component.m_237115_("container.chefs_house.serving_cabinet");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int containerId, Inventory inventory) {
        return ChestMenu.m_39246_(containerId, inventory, this);
    }

    @Override
    public int m_6643_() {
        return SIZE;
    }

    public @Nullable UUID kitchenId() {
        return kitchenId;
    }

    public boolean belongsTo(UUID id) {
        // An unassigned storage matches no id, not even null.
        return kitchenId != null && kitchenId.equals(id);
    }

    /**
     * The id must be non-null, since equals is called on it; reassigning the same id returns
     * before m_6596_ is called.
     */
    public void assignKitchen(UUID id) {
        if (id.equals(kitchenId)) {
            return;
        }
        this.kitchenId = id;
        m_6596_();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (!m_59631_(tag)) {
            this.items = loadInventory(tag, m_6643_());
        }
        // A tag without KitchenId clears any earlier link, which matches the save side writing the
        // key only when an id is set.
        kitchenId = tag.m_128403_("KitchenId") ? tag.m_128342_("KitchenId") : null;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (!m_59634_(tag)) {
            saveInventory(tag, items);
        }
        if (kitchenId != null) {
            tag.m_128362_("KitchenId", kitchenId);
        }
    }

    static NonNullList<ItemStack> loadInventory(CompoundTag tag, int size) {
        // The list starts as empty stacks, so slots missing from the tag stay empty.
        NonNullList<ItemStack> loaded = NonNullList.m_122780_(size, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, loaded);
        return loaded;
    }

    static void saveInventory(CompoundTag tag, NonNullList<ItemStack> inventory) {
        ContainerHelper.m_18973_(tag, inventory);
    }
}
