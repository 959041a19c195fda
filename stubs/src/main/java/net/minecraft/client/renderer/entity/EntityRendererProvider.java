// Plain stand-in for net.minecraft.client.renderer.entity.EntityRendererProvider (Minecraft 1.20.1).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);
    class Context {
        public ItemRenderer m_174025_() { return Minecraft.m_91087_().itemRenderer; }
        public ResourceManager m_174026_() { return Minecraft.m_91087_().resourceManager; }
        /**
         * Builds a new ModelPart from the layer rather than baking it from the game's loaded
         * models.
         */
        public ModelPart m_174023_(ModelLayerLocation layer) { return new ModelPart(layer); }
    }
}
