/*
 * Renders a ghost preview of the structure a construction marker would build, drawing each planned
 * block state at its offset from the marker. When ChefHouseStructure.canBuild rejects the site, it
 * also boxes every planned block that has a face not covered by another planned block. Placements
 * are recomputed from the marker's position, facing and design on every call, and nothing is
 * cached between calls.
 */
package dev.obviria.chefshouse.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.obviria.chefshouse.blockentity.ConstructionMarkerBlockEntity;
import dev.obviria.chefshouse.building.ChefHouseStructure;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** Draws the structure preview around a construction marker and outlines it in red when it cannot be built. */
public final class ConstructionMarkerRenderer implements BlockEntityRenderer<ConstructionMarkerBlockEntity> {
    /**
     * The provider context is not kept, and the renderer has no fields, so one instance can serve
     * every marker.
     */
    public ConstructionMarkerRenderer(BlockEntityRendererProvider.Context ignored) {}

    @Override
    public void m_6922_(ConstructionMarkerBlockEntity marker, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        if (marker.m_58904_() == null) return;
        List<ChefHouseStructure.Placement> placements = ChefHouseStructure.placements(marker.m_58899_(), marker.facing(), marker.design());
        BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();
        BlockPos origin = marker.m_58899_();
        for (ChefHouseStructure.Placement placement : placements) {
            // The marker's own cell is skipped so the preview is not drawn over the marker block
            // itself.
            if (placement.pos().equals(origin)) continue;
            // Offsets are relative because the pose stack arrives positioned at the marker; a
            // placement at (10,64,5) with origin (8,64,5) is drawn at (2,0,0).
            BlockPos relative = placement.pos().m_121996_(origin);
            poseStack.m_85836_();
            poseStack.m_252880_(relative.m_123341_(), relative.m_123342_(), relative.m_123343_());
            // Light is sampled at the target cell in the world, so each ghost block is lit like
            // its real surroundings.
            int light = LevelRenderer.m_109541_(marker.m_58904_(), placement.pos());
            dispatcher.m_110912_(placement.state(), poseStack, buffers, light, OverlayTexture.f_118083_);
            poseStack.m_85849_();
        }

        // Buildable sites show only the ghost blocks; the outline is added only when the check
        // fails.
        if (!ChefHouseStructure.canBuild(marker.m_58904_(), origin, marker.facing())) {
            Set<BlockPos> set = new HashSet<>();
            placements.forEach(placement -> set.add(placement.pos()));
            VertexConsumer lines = buffers.m_6299_(RenderType.m_110504_());
            for (ChefHouseStructure.Placement placement : placements) {
                // Only outline blocks on the outer surface of the structure
                boolean exposed = Direction.m_235666_().anyMatch(direction -> !set.contains(placement.pos().m_121945_(direction)));
                // In a solid 3x3x3 placement only the centre block has every neighbour in the set,
                // so 26 blocks are outlined.
                if (!exposed) continue;
                BlockPos relative = placement.pos().m_121996_(origin);
                // The box covers the unit cell in the same marker-relative space as the ghost
                // blocks, drawn in red at 0.85 alpha.
                LevelRenderer.m_109646_(poseStack, lines, new AABB(relative.m_123341_(), relative.m_123342_(), relative.m_123343_(), relative.m_123341_() + 1, relative.m_123342_() + 1, relative.m_123343_() + 1), 1.0f, 0.1f, 0.1f, 0.85f);
            }
        }
    }

    /**
     * Both overrides return constants, so every marker gives the same answer whatever its design
     * or facing.
     */
    @Override public boolean m_5932_(ConstructionMarkerBlockEntity marker) { return true; }
    @Override public int m_142163_() { return 128; }
}
