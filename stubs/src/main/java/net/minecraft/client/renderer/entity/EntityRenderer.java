// Plain stand-in for net.minecraft.client.renderer.entity.EntityRenderer (Minecraft 1.20.1).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import org.joml.Matrix4f;

public abstract class EntityRenderer<T extends Entity> {
    public record Drawn(Entity entity, ResourceLocation texture, Matrix4f pose, int light) {}
    public final List<Drawn> drawn = new ArrayList<>();
    public final float shadowRadius;
    protected EntityRenderer(EntityRendererProvider.Context context, float shadowRadius) { this.shadowRadius = shadowRadius; }
    /**
     * Unlike Minecraft, which may also draw a name tag, this only records the entity, its texture,
     * a pose copy and the light.
     */
    public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        drawn.add(new Drawn(entity, m_5478_(entity), new Matrix4f(poseStack.pose()), light));
    }
    public abstract ResourceLocation m_5478_(T entity);
}
