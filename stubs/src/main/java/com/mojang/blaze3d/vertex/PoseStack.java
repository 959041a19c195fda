// Plain stand-in for com.mojang.blaze3d.vertex.PoseStack (Minecraft 1.20.1).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private record Pose(Matrix4f pose, Matrix3f normal) {}
    private final ArrayDeque<Pose> stack = new ArrayDeque<>();
    { stack.push(new Pose(new Matrix4f(), new Matrix3f())); }
    public Matrix4f pose() { return stack.peek().pose; }
    public Matrix3f normal() { return stack.peek().normal; }
    public void m_85836_() { stack.push(new Pose(new Matrix4f(pose()), new Matrix3f(normal()))); }
    public void m_85849_() { stack.pop(); }
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_252880_(float x, float y, float z) { pose().translate(x, y, z); }
    public void m_85841_(float x, float y, float z) {
        pose().scale(x, y, z);
        // These are plain reciprocals here; Minecraft also scales the normal matrix by their
        // inverse cube root.
        if (x != y || y != z) normal().scale(1 / x, 1 / y, 1 / z);
        else if (x < 0) normal().scale(-1);
    }
    public void m_252781_(Quaternionf q) { pose().rotate(q); normal().rotate(q); }
}
