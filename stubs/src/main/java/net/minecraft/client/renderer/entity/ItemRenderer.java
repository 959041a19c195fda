// Plain stand-in for net.minecraft.client.renderer.entity.ItemRenderer (Minecraft 1.20.1).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class ItemRenderer {
    public record Rendered(ItemStack stack, ItemDisplayContext context, Vector3f at, int light, int overlay) {}
    public final List<Rendered> rendered = new ArrayList<>();
    /**
     * Draws nothing, unlike Minecraft: it only records a copy of a non-empty stack with its
     * context, translation, light and overlay.
     */
    public void m_269491_(@Nullable LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose,
                          MultiBufferSource buffers, @Nullable Level level, int light, int overlay, int seed) {
        if (!stack.m_41619_()) rendered.add(new Rendered(stack.m_41777_(), context, pose.pose().getTranslation(new Vector3f()), light, overlay));
    }
}
