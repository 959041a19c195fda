// Plain stand-in for net.minecraft.world.entity.Mob (Minecraft 1.20.1).
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected LookControl f_21365_ = new LookControl(this);
    protected PathNavigation f_21344_ = new PathNavigation(this);
    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private boolean persistenceRequired;
    private BlockPos restrictCenter;
    private float restrictRadius = -1;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() { return createLivingAttributes().m_22268_(Attributes.f_22277_, 16); }

    protected void m_8099_() {}
    protected void m_8024_() {}
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean m_6785_(double distanceToClosestPlayerSqr) { return true; }
    public boolean m_6573_(Player player) { return true; }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return m_6084_() ? m_6071_(player, hand) : InteractionResult.PASS;
    }

    @Override public void tick() {
        super.tick();
        if (isRemoved() || !m_6084_()) return;
        f_21345_.tick();
        f_21344_.tick();
        f_21365_.tick();
        m_8024_();
    }

    public PathNavigation getNavigation() { return f_21344_; }
    public LookControl getLookControl() { return f_21365_; }
    public void m_21530_() { persistenceRequired = true; }
    public void m_21446_(BlockPos center, int radius) { restrictCenter = center; restrictRadius = radius; }
    public boolean m_21533_() { return isWithinRestriction(m_20183_()); }
    public boolean isWithinRestriction(BlockPos pos) {
        return restrictRadius == -1 || restrictCenter.m_123331_(pos) < restrictRadius * restrictRadius;
    }

    /**
     * Only the two hand slots have storage here, so any slot whose ordinal is past 1 falls outside
     * the array; Minecraft's Mob also keeps four armor items.
     */
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return handItems[slot.ordinal()]; }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) { handItems[slot.ordinal()] = stack; }

    /**
     * Writes only PersistenceRequired and HandItems beyond the parent data; Minecraft's Mob also
     * saves armor, drop chances, leash data and more.
     */
    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        ListTag hands = new ListTag();
        for (ItemStack stack : handItems) hands.add(stack.m_41739_(new CompoundTag()));
        tag.m_128365_("HandItems", hands);
    }
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        ListTag hands = tag.m_128437_("HandItems", 10);
        for (int i = 0; i < hands.size() && i < handItems.length; i++) handItems[i] = ItemStack.m_41712_(hands.m_128728_(i));
    }
}
