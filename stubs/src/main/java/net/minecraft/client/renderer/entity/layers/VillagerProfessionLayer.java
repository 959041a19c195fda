// Plain stand-in for net.minecraft.client.renderer.entity.layers.VillagerProfessionLayer (Minecraft 1.20.1).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerDataHolder;

public class VillagerProfessionLayer<T extends LivingEntity & VillagerDataHolder, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public final String path;
    public final List<VillagerData> rendered = new ArrayList<>();
    public VillagerProfessionLayer(RenderLayerParent<T, M> parent, ResourceManager resources, String path) { super(parent); this.path = path; }
    /**
     * Draws no profession textures, unlike Minecraft; it only records the entity's villager data
     * and never uses the resource manager.
     */
    @Override public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity, float limbSwing,
                                  float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        rendered.add(entity.m_7141_());
    }
}
