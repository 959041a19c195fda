// Plain stand-in for net.minecraft.client.renderer.MultiBufferSource (Minecraft 1.20.1).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    // Records each vertex (x, y, z, r, g, b, a) written per render type.
    final class Recorder implements MultiBufferSource {
        public final Map<RenderType, List<float[]>> vertices = new LinkedHashMap<>();
        public VertexConsumer m_6299_(RenderType type) {
            List<float[]> list = vertices.computeIfAbsent(type, t -> new ArrayList<>());
            return (x, y, z, r, g, b, a) -> list.add(new float[] {x, y, z, r, g, b, a});
        }
    }
}
