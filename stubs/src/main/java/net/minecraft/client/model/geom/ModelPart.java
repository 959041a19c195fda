// Plain stand-in for net.minecraft.client.model.geom.ModelPart (Minecraft 1.20.1).
package net.minecraft.client.model.geom;

public record ModelPart(ModelLayerLocation layer) {}
