// Plain stand-in for net.minecraft.client.model.geom.ModelLayers (Minecraft 1.20.1).
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation f_171210_ = new ModelLayerLocation(new ResourceLocation("minecraft", "villager"), "main");
}
