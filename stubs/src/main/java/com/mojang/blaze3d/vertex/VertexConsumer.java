// Plain stand-in for com.mojang.blaze3d.vertex.VertexConsumer (Minecraft 1.20.1).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void vertex(float x, float y, float z, float r, float g, float b, float a);
}
