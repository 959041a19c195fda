// Plain stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider (Minecraft 1.20.1).
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);
    /**
     * Empty here; Minecraft's context carries dispatchers and models.
     */
    class Context {}
}
