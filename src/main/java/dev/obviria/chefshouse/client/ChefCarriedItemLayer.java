/*
 * Draws the stack a chef entity carries as an extra layer on its villager-model renderer: it is
 * placed at a fixed offset, or animated by work action while the chef cooks at a workstation, then
 * turned 180 degrees, scaled to 0.62 and passed to the item renderer.
 */
package dev.obviria.chefshouse.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.obviria.chefshouse.cooking.ChefCookingEngine;
import dev.obviria.chefshouse.entity.ChefEntity;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class ChefCarriedItemLayer extends RenderLayer<ChefEntity, VillagerModel<ChefEntity>> {
    private final ItemRenderer itemRenderer;

    public ChefCarriedItemLayer(RenderLayerParent<ChefEntity, VillagerModel<ChefEntity>> parent, ItemRenderer itemRenderer) {
        super(parent);
        this.itemRenderer = itemRenderer;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, ChefEntity chef,
                         float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                         float netHeadYaw, float headPitch) {
        ItemStack carried = chef.m_21205_();
        // An empty result returns before m_85836_, so no m_85849_ is needed on this path.
        if (carried.m_41619_()) {
            return;
        }
        poseStack.m_85836_();
        if (chef.isCookingAtWorkstation()) {
            animateWorkItem(poseStack, chef, partialTick, ageInTicks);
        } else {
            // Outside workstation cooking, the item holds still at this offset.
            poseStack.m_85837_(0.0D, 0.92D, -0.48D);
        }
        poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0F));
        poseStack.m_85841_(0.62F, 0.62F, 0.62F);
        itemRenderer.m_269491_(chef, carried, ItemDisplayContext.FIXED, false, poseStack, buffers,
                chef.m_9236_(), packedLight, OverlayTexture.f_118083_, chef.m_19879_());
        poseStack.m_85849_();
    }

    private static void animateWorkItem(PoseStack poseStack, ChefEntity chef, float partialTick, float ageInTicks) {
        // swing is derived from the chef's value at partialTick and drives every action except
        // COOKING_POT.
        float swing = Mth.m_14031_(chef.m_21324_(partialTick) * (float) Math.PI);
        ChefCookingEngine.WorkAction action = chef.workAction();
        switch (action) {
            case CUTTING -> {
                // With swing 0 the item sits at height 0.78 at -32 degrees; with swing 1 it drops
                // to 0.56 at 26 degrees.
                poseStack.m_85837_(0.24D, 0.78D - swing * 0.22D, -0.58D);
                poseStack.m_252781_(Axis.f_252403_.m_252977_(-32.0F + swing * 58.0F));
            }
            case COOKING_POT -> {
                // Stirring follows ageInTicks rather than swing, so it never pauses; at age 10,
                // stir is 4.5 and the angle 81 degrees.
                float stir = ageInTicks * 0.45F;
                poseStack.m_85837_(Mth.m_14031_(stir) * 0.12D, 0.78D, -0.60D + Mth.m_14089_(stir) * 0.06D);
                poseStack.m_252781_(Axis.f_252436_.m_252977_(stir * 18.0F));
            }
            case SMOKING, HEATING -> {
                // At swing 1, height falls from 0.88 to 0.80, depth from -0.70 to -0.86 and the
                // angle rises from -12 to 6.
                poseStack.m_85837_(0.18D, 0.88D - swing * 0.08D, -0.70D - swing * 0.16D);
                poseStack.m_252781_(Axis.f_252403_.m_252977_(-12.0F + swing * 18.0F));
            }
            case CRAFTING -> {
                // At swing 1, height falls from 0.82 to 0.66 and the angle rises from -18 to 14.
                poseStack.m_85837_(0.18D, 0.82D - swing * 0.16D, -0.58D);
                poseStack.m_252781_(Axis.f_252403_.m_252977_(-18.0F + swing * 32.0F));
            }
            // Other actions add no offset or turn, so only the shared turn and scale apply.
            default -> {
            }
        }
    }
}
