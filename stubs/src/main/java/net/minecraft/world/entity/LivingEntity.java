// Plain stand-in for net.minecraft.world.entity.LivingEntity (Minecraft 1.20.1).
package net.minecraft.world.entity;

import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.FLOAT);
    private final Map<Attribute, AttributeInstance> attributes;
    private boolean swinging;
    private int swingTime;
    private float attackAnim, oAttackAnim;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = AttributeSupplier.forType(type).createInstances();
        m_21153_(m_21233_());
    }

    /**
     * Adds only three attributes, fewer than Minecraft, whose list also has armor and armor
     * toughness.
     */
    public static AttributeSupplier.Builder createLivingAttributes() {
        AttributeSupplier.Builder builder = new AttributeSupplier.Builder();
        for (Attribute a : new Attribute[] {Attributes.f_22276_, Attributes.f_22278_, Attributes.f_22279_}) builder.m_22268_(a, a.getDefaultValue());
        return builder;
    }

    @Override protected void m_8097_() { f_19804_.m_135372_(DATA_HEALTH, 1F); }

    public @Nullable AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }
    public double getAttributeValue(Attribute attribute) { return attributes.get(attribute).getValue(); }
    public float getHealth() { return f_19804_.m_135370_(DATA_HEALTH); }
    public void m_21153_(float health) { f_19804_.m_135381_(DATA_HEALTH, Math.max(0F, Math.min(m_21233_(), health))); }
    public float m_21233_() { return (float) getAttributeValue(Attributes.f_22276_); }
    @Override public boolean m_6084_() { return super.m_6084_() && getHealth() > 0; }

    /**
     * Unlike Minecraft, there is no hurt cooldown, armor, knockback or LivingHurtEvent. The full
     * amount comes off health, and death removes the entity at once instead of after the death
     * animation.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (isInvulnerableTo(source) || getHealth() <= 0) return false;
        m_21153_(getHealth() - amount);
        if (getHealth() <= 0 && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) m_146870_();
        return true;
    }
    @Override public void m_6074_() { m_6469_(new DamageSource("genericKill"), Float.MAX_VALUE); }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);
    public ItemStack m_21120_(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public ItemStack m_21205_() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public void m_6674_(InteractionHand hand) {
        if (!swinging || swingTime >= 3 || swingTime < 0) { swingTime = -1; swinging = true; }
    }
    public float m_21324_(float partialTick) {
        float delta = attackAnim - oAttackAnim;
        if (delta < 0) delta++;
        return oAttackAnim + delta * partialTick;
    }

    @Override public void tick() {
        super.tick();
        oAttackAnim = attackAnim;
        if (swinging && ++swingTime >= 6) { swingTime = 0; swinging = false; }
        if (!swinging) swingTime = 0;
        attackAnim = swingTime / 6F;
    }

    /**
     * Health goes out as raw float bits in an int rather than a float tag, and attributes and
     * effects are not saved.
     */
    @Override public void m_7380_(CompoundTag tag) { tag.m_128405_("Health", Float.floatToIntBits(getHealth())); }
    @Override public void m_7378_(CompoundTag tag) { if (tag.m_128441_("Health")) m_21153_(Float.intBitsToFloat(tag.m_128451_("Health"))); }
}
