// Plain stand-in for net.minecraft.client.renderer.block.BlockRenderDispatcher (Minecraft 1.20.1).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Vector3f;

public class BlockRenderDispatcher {
    public record Rendered(BlockState state, Vector3f at, int light, int overlay) {}
    public final List<Rendered> rendered = new ArrayList<>();
    /**
     * Draws nothing, unlike Minecraft: only records the state, the pose's translation, the light
     * and the overlay.
     */
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        rendered.add(new Rendered(state, pose.pose().getTranslation(new Vector3f()), light, overlay));
    }
}
