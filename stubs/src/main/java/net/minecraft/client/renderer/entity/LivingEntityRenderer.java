// Plain stand-in for net.minecraft.client.renderer.entity.LivingEntityRenderer (Minecraft 1.20.1).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    public final M model;
    public final List<RenderLayer<T, M>> layers = new ArrayList<>();
    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, shadowRadius);
        this.model = model;
    }
    protected final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }
    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {}
    /**
     * Unlike Minecraft, this draws no model, turns by the yaw argument, gives layers zero limb
     * swing and head yaw, and calls the base renderer inside the pushed pose.
     */
    @Override public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - yaw));
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        m_7546_(entity, poseStack, partialTick);
        poseStack.m_85837_(0.0D, -1.501D, 0.0D);
        super.render(entity, yaw, partialTick, poseStack, buffers, light);
        float age = entity.f_19797_ + partialTick;
        for (RenderLayer<T, M> layer : layers)
            layer.m_6494_(poseStack, buffers, light, entity, 0.0F, 0.0F, partialTick, age, 0.0F, entity.m_146909_());
        poseStack.m_85849_();
    }
}
