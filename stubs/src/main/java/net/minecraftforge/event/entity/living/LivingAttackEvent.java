// Plain stand-in for net.minecraftforge.event.entity.living.LivingAttackEvent (Forge 47).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class LivingAttackEvent extends Event {
    private final LivingEntity entity;
    /**
     * Source and amount are dropped; Forge's event keeps and exposes them.
     */
    public LivingAttackEvent(LivingEntity entity, DamageSource source, float amount) { this.entity = entity; }
    public LivingEntity getEntity() { return entity; }
}
