/*
 * Draws the chef with the vanilla villager model and texture, adds a villager profession layer and
 * a carried-item layer, and shrinks the model slightly before rendering.
 */
package dev.obviria.chefshouse.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.obviria.chefshouse.entity.ChefEntity;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.VillagerProfessionLayer;
import net.minecraft.resources.ResourceLocation;

public final class ChefEntityRenderer extends MobRenderer<ChefEntity, VillagerModel<ChefEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/villager/villager.png");

    public ChefEntityRenderer(EntityRendererProvider.Context context) {
        // The 0.5F passed to MobRenderer is the shadow radius.
        super(context, new VillagerModel<>(context.m_174023_(ModelLayers.f_171210_)), 0.5F);
        // Layers render in the order they are added, so the carried item is drawn after the
        // profession overlay.
        this.m_115326_(new VillagerProfessionLayer<>(this, context.m_174026_(), "villager"));
        this.m_115326_(new ChefCarriedItemLayer(this, context.m_174025_()));
    }

    @Override
    public ResourceLocation m_5478_(ChefEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(ChefEntity entity, PoseStack poseStack, float partialTick) {
        // Scales all three axes by 0.9375, so the chef is drawn at 15/16 of the model's full size.
        poseStack.m_85841_(0.9375F, 0.9375F, 0.9375F);
    }
}
