/*
 * Blueprint item that, when used on the top face of a block, places a construction marker at the
 * derived anchor and initialises it with the player, horizontal facing and a value taken from the
 * use context. Each player may have one live preview: the marker's dimension id and packed
 * position are stored in the player's persistent data, and hasActivePreview resolves them back to
 * a marker owned by that player before another placement is allowed. All validation, messages and
 * placement happen only when the level's f_46443_ flag is false.
 */
package dev.obviria.chefshouse.item;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.blockentity.ConstructionMarkerBlockEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class ChefsHouseBlueprintItem extends Item {
    private static final String TAG_MARKER_DIM = "ChefsHouseMarkerDim";
    private static final String TAG_MARKER_POS = "ChefsHouseMarkerPos";

    public ChefsHouseBlueprintItem(Properties properties) { super(properties); }

    @Override public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        if (player == null) return InteractionResult.PASS;
        // Any face other than UP is rejected, and the red message is sent only from the side that
        // runs the rest of the checks.
        if (context.m_43719_() != Direction.UP) {
            if (!level.f_46443_) player.m_5661_(Component.m_237115_("message.chefs_house.use_on_top").m_130940_(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        BlockPos anchor = context.m_8083_().m_7494_();
        Direction facing = context.m_8125_();
        // The other side returns SUCCESS before the preview and obstruction checks run, so only
        // the validating side can refuse the placement.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (hasActivePreview(player)) {
            player.m_5661_(Component.m_237115_("message.chefs_house.preview_exists").m_130940_(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }
        // The anchor cell must pass the state's m_247087_ check, or the marker is not placed.
        if (!level.m_8055_(anchor).m_247087_()) {
            player.m_5661_(Component.m_237115_("message.chefs_house.marker_blocked").m_130940_(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        level.m_7731_(anchor, ChefRegistry.CONSTRUCTION_MARKER.get().m_49966_(), 3);
        // Initialisation is skipped if the expected block entity is not present at the anchor.
        if (level.m_7702_(anchor) instanceof ConstructionMarkerBlockEntity marker) {
            marker.initialize(player, facing, context.m_43724_());
        }

        // Tracking is written only after placement, and each use overwrites the previous record,
        // so only the latest marker is tracked.
        CompoundTag tracked = player.getPersistentData();
        tracked.m_128359_(TAG_MARKER_DIM, level.m_46472_().m_135782_().toString());
        tracked.m_128356_(TAG_MARKER_POS, anchor.m_121878_());
        player.m_5661_(Component.m_237115_("message.chefs_house.preview_created").m_130940_(ChatFormatting.GREEN), true);
        return InteractionResult.CONSUME;
    }

    private static boolean hasActivePreview(Player player) {
        CompoundTag tracked = player.getPersistentData();
        // No stored position, or a player not in a ServerLevel, means no active preview.
        if (!tracked.m_128441_(TAG_MARKER_POS) || !(player.m_9236_() instanceof ServerLevel level)) return false;
        // The server lookup runs only when the stored dimension id differs from the player's
        // current one.
        ServerLevel markerLevel = level.m_46472_().m_135782_().toString().equals(tracked.m_128461_(TAG_MARKER_DIM)) ? level
            : level.m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(tracked.m_128461_(TAG_MARKER_DIM))));
        // An unresolved dimension counts as no preview rather than blocking the player.
        if (markerLevel == null) return false;
        BlockPos pos = BlockPos.m_122022_(tracked.m_128454_(TAG_MARKER_POS));
        // A stale record whose cell no longer holds a marker, or holds another player's marker,
        // does not block a new preview.
        return markerLevel.m_7702_(pos) instanceof ConstructionMarkerBlockEntity marker && player.m_20148_().equals(marker.owner());
    }

    /**
     * Three fixed translated lines, the last in dark red.
     */
    @Override public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.chefs_house.preview").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.chefs_house.configure").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.chefs_house.demolish").m_130940_(ChatFormatting.DARK_RED));
    }
}
