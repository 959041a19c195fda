// Plain stand-in for net.minecraft.world.entity.item.ItemEntity (Minecraft 1.20.1).
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.ITEM_STACK);
    private int pickupDelay, age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setRot(f_19796_.m_188501_() * 360F, 0F);
        m_20334_(f_19796_.m_188501_() * 0.2 - 0.1, 0.2, f_19796_.m_188501_() * 0.2 - 0.1);
        m_32045_(stack);
    }

    @Override protected void m_8097_() { f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_); }
    public ItemStack getItem() { return f_19804_.m_135370_(DATA_ITEM); }
    public void m_32045_(ItemStack stack) { f_19804_.m_135381_(DATA_ITEM, stack); }
    public void m_32010_(int ticks) { pickupDelay = ticks; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }

    @Override public void tick() {
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        if (!isNoGravity()) motionY -= 0.04;
        double nx = m_20185_() + motionX, ny = m_20186_() + motionY, nz = m_20189_() + motionZ;
        BlockPos feet = BlockPos.m_274561_(nx, ny, nz);
        // Only the block below is tested, and only while falling; Minecraft's ItemEntity uses full
        // collision and also merges nearby stacks.
        if (motionY < 0 && !m_9236_().m_8055_(feet).m_60812_(m_9236_(), feet).m_83281_()) {
            ny = feet.m_123342_() + 1;
            motionY = 0; motionX *= 0.5; motionZ *= 0.5;
        }
        setPos(nx, ny, nz);
        motionX *= 0.98; motionY *= 0.98; motionZ *= 0.98;
        if (++age >= 6000 || getItem().m_41619_()) m_146870_();
    }

    /**
     * Writes Item, PickupDelay and Age as ints only; Minecraft writes these counters as shorts and
     * also saves Health, Owner and Thrower.
     */
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", getItem().m_41739_(new CompoundTag()));
        tag.m_128405_("PickupDelay", pickupDelay);
        tag.m_128405_("Age", age);
    }
    @Override protected void m_7378_(CompoundTag tag) {
        m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
        pickupDelay = tag.m_128451_("PickupDelay");
        age = tag.m_128451_("Age");
    }
}
