// Plain stand-in for net.minecraft.client.model.VillagerModel (Minecraft 1.20.1).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class VillagerModel<T extends Entity> extends EntityModel<T> {
    public final ModelPart root;
    public VillagerModel(ModelPart root) { this.root = root; }
}
