// Plain stand-in for net.minecraftforge.event.entity.EntityAttributeCreationEvent (Forge 47).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) { AttributeSupplier.register(entity, map); }
}
