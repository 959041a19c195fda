// Plain stand-in for net.minecraft.client.renderer.LevelRenderer (Minecraft 1.20.1).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class LevelRenderer {
    public record LineBox(AABB box, Matrix4f pose, float r, float g, float b, float a) {}
    public static final List<LineBox> BOXES = new ArrayList<>();

    // Sky light 15 under open sky (64 blocks of air above), else 0; no block emits light here.
    public static int m_109541_(Level level, BlockPos pos) {
        int sky = 15;
        for (int i = 1; i <= 64 && sky > 0; i++) if (!level.m_8055_(pos.m_6630_(i)).m_60795_()) sky = 0;
        return sky << 20;
    }

    /**
     * Sends each of the 12 edges as two vertices with no normal and also keeps the box in BOXES,
     * whereas Minecraft gives each vertex a normal.
     */
    public static void m_109646_(PoseStack poseStack, VertexConsumer lines, AABB box, float r, float g, float b, float a) {
        Matrix4f pose = new Matrix4f(poseStack.pose());
        BOXES.add(new LineBox(box, pose, r, g, b, a));
        for (int corner = 0; corner < 8; corner++)
            for (int bit = 1; bit < 8; bit <<= 1)
                if ((corner & bit) == 0) for (int end : new int[] {corner, corner | bit}) {
                    Vector3f v = pose.transformPosition(new Vector3f((float) ((end & 1) == 0 ? box.minX : box.maxX),
                            (float) ((end & 2) == 0 ? box.minY : box.maxY), (float) ((end & 4) == 0 ? box.minZ : box.maxZ)));
                    lines.vertex(v.x, v.y, v.z, r, g, b, a);
                }
    }
}
