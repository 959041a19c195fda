// Plain stand-in for net.minecraft.world.entity.player.Player (Minecraft 1.20.1).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final List<Component> messages = new ArrayList<>();
    /**
     * Null when no menu is open, whereas Minecraft's Player always holds a menu and falls back to
     * its own inventory menu.
     */
    public @Nullable AbstractContainerMenu f_36096_;
    public @Nullable AbstractContainerMenu clientMenu;
    private int containerCounter;

    protected Player(Level level) { super(EntityType.PLAYER, level); }

    public static AttributeSupplier.Builder createAttributes() { return createLivingAttributes().m_22268_(Attributes.f_22279_, 0.1); }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
    public List<Component> messages() { return messages; }

    /**
     * Every slot other than the main hand reads the offhand here; Minecraft's Player returns armor
     * for armor slots.
     */
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : inventory.offhand.get(0);
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.items.set(inventory.selected, stack); else inventory.offhand.set(0, stack);
    }

    /**
     * includeThrowerName is ignored and the throw has no random spread, whereas Minecraft records
     * the thrower when asked and scatters the velocity.
     */
    public @Nullable ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), getEyeY() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        double yaw = Math.toRadians(m_146908_()), pitch = Math.toRadians(m_146909_());
        item.m_20334_(-Math.sin(yaw) * Math.cos(pitch) * 0.3, -Math.sin(pitch) * 0.3 + 0.1, Math.cos(yaw) * Math.cos(pitch) * 0.3);
        m_9236_().m_7967_(item);
        return item;
    }

    public int nextContainerCounter() { return containerCounter = containerCounter % 100 + 1; }
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != null) m_6915_();
        int id = nextContainerCounter();
        AbstractContainerMenu menu = provider.m_7208_(id, inventory, this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        return OptionalInt.of(id);
    }
    public void m_6915_() {
        if (f_36096_ != null) f_36096_.removed(this);
        f_36096_ = null;
        clientMenu = null;
    }

    @Override public void tick() {
        super.tick();
        for (Entity e : List.copyOf(m_9236_().entities()))
            if (e instanceof ItemEntity item && !item.isRemoved() && !item.hasPickUpDelay()
                    && e.m_20275_(m_20185_(), m_20186_() + 0.9, m_20189_()) < 4) {
                inventory.m_36054_(item.getItem());
                if (item.getItem().m_41619_()) item.m_146870_();
            }
        inventory.tick();
        if (f_36096_ != null && !f_36096_.m_6875_(this)) m_6915_();
        if (f_36096_ != null && clientMenu != null) {
            List<DataSlot> from = f_36096_.dataSlots(), to = clientMenu.dataSlots();
            for (int i = 0; i < Math.min(from.size(), to.size()); i++) to.get(i).m_6422_(from.get(i).m_6501_());
        }
    }

    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); inventory.save(tag); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); inventory.load(tag); }
}
