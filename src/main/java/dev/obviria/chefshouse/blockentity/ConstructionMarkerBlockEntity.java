/*
 * Holds the server-side state of a placed construction marker: the selected house design, a
 * horizontal facing, a confirmed flag, the owner and the hand that placed it. The construction
 * menu sends numbered action codes to handleAction. Every design or rotation change clears the
 * confirmation, and each change calls sync so clients get the new state. Building needs
 * confirmation, a free site and a blueprint in the inventory, unless a player ability flag is set.
 * A server tick removes the marker once the owner stops holding a blueprint in the placing hand,
 * and the same saved tag is sent to clients as the update tag.
 */
package dev.obviria.chefshouse.blockentity;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.building.ChefHouseDesign;
import dev.obviria.chefshouse.building.ChefHouseStructure;
import dev.obviria.chefshouse.menu.ConstructionMenu;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public final class ConstructionMarkerBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Action codes from the menu; handleAction ignores any code outside this set.
     */
    public static final int ACTION_DESIGN = 0;
    public static final int ACTION_ROTATE_LEFT = 1;
    public static final int ACTION_ROTATE_RIGHT = 2;
    public static final int ACTION_CONFIRM = 3;
    public static final int ACTION_BUILD = 4;
    public static final int ACTION_CANCEL = 5;
    /**
     * The held-item check in serverTick runs once per this many ticks, not on every tick.
     */
    private static final int HELD_ITEM_CHECK_INTERVAL = 20;

    /**
     * Index into ChefHouseDesign.values(); setDesignLocal wraps it into range.
     */
    private int designIndex;
    /**
     * Only horizontal directions are stored; any vertical input falls back to NORTH.
     */
    private Direction facing = Direction.NORTH;
    private boolean confirmed;
    @Nullable private UUID owner;
    /**
     * Remembers the placing hand so serverTick checks that same hand for a blueprint.
     */
    private InteractionHand holdingHand = InteractionHand.MAIN_HAND;
    private int heldItemCheckTimer;

    public ConstructionMarkerBlockEntity(BlockPos pos, BlockState state) {
        super(ChefRegistry.CONSTRUCTION_MARKER_ENTITY.get(), pos, state);
    }

    /**
     * Resets to the first design and an unconfirmed state; a vertical facing such as UP is stored
     * as NORTH before the state is synced.
     */
    public void initialize(Player player, Direction facing, InteractionHand hand) {
        this.owner = player.m_20148_();
        this.designIndex = 0;
        this.facing = facing.m_122434_().m_122479_() ? facing : Direction.NORTH;
        this.confirmed = false;
        this.holdingHand = hand;
        sync();
    }

    @Nullable public UUID owner() { return owner; }

    // Removes the marker once its owner no longer holds a blueprint in the placing hand.
    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  ConstructionMarkerBlockEntity marker) {
        // A marker with no stored owner is never removed by this check.
        if (!(level instanceof ServerLevel serverLevel) || marker.owner == null) {
            return;
        }
        // The timer counts up to 20 and is then reset, so checks run on ticks 20, 40, 60 and so
        // on.
        if (++marker.heldItemCheckTimer < HELD_ITEM_CHECK_INTERVAL) {
            return;
        }
        marker.heldItemCheckTimer = 0;
        var player = serverLevel.m_46003_(marker.owner);
        // If the owner can't be found in this level, the marker stays until a later check finds
        // them.
        if (player == null) {
            return;
        }
        var held = marker.holdingHand == InteractionHand.OFF_HAND ? player.m_21206_()
                : player.m_21205_();
        if (!held.m_150930_(ChefRegistry.CHEFS_HOUSE_BLUEPRINT.get())) {
            level.m_7471_(pos, false);
        }
    }

    public ChefHouseDesign design() { return ChefHouseDesign.byIndex(designIndex); }
    public int designIndex() { return designIndex; }
    public Direction facing() { return facing; }
    public boolean confirmed() { return confirmed; }
    /**
     * Allowed when no owner is stored, when the player is the owner, or when the player has the
     * ability flag.
     */
    public boolean canManage(Player player) {
        return owner == null || owner.equals(player.m_20148_()) || player.m_150110_().f_35937_;
    }

    /**
     * floorMod wraps in both directions: with three designs, -1 becomes 2 and 4 becomes 1.
     */
    public void setDesignLocal(int value) {
        designIndex = Math.floorMod(value, ChefHouseDesign.values().length);
    }

    /**
     * The int is turned into a Direction; up or down falls back to NORTH, just as initialize does.
     */
    public void setFacingLocal(int value) {
        var direction = Direction.m_122407_(value);
        facing = direction.m_122434_().m_122479_() ? direction : Direction.NORTH;
    }

    public void setConfirmedLocal(boolean value) { confirmed = value; }

    /**
     * Runs only on the server and only for players allowed by canManage. Design and rotation
     * changes clear the confirmation, so the player must confirm again after any change before
     * BUILD succeeds.
     */
    public void handleAction(ServerPlayer player, int action, int value) {
        if (!canManage(player) || f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        switch (action) {
            case ACTION_DESIGN -> { setDesignLocal(value); confirmed = false; sync(); }
            case ACTION_ROTATE_LEFT -> { facing = facing.m_122428_(); confirmed = false; sync(); }
            case ACTION_ROTATE_RIGHT -> { facing = facing.m_122427_(); confirmed = false; sync(); }
            case ACTION_CONFIRM -> { confirmed = true; sync(); }
            case ACTION_BUILD -> build(player);
            // Cancel closes the player's open menu, then removes the marker block without drops.
            case ACTION_CANCEL -> { player.m_6915_(); f_58857_.m_7471_(f_58858_, false); }
            default -> { }
        }
    }

    private void build(ServerPlayer player) {
        // Checks run in this order: confirmation, server level, free site, blueprint. Each failure
        // sends its own status message and builds nothing.
        if (!confirmed) {
            player.m_5661_(Component.m_237115_("message.chefs_house.confirm_first"), true);
            return;
        }
        if (!(f_58857_ instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!ChefHouseStructure.canBuild(serverLevel, f_58858_, facing)) {
            player.m_5661_(Component.m_237115_("message.chefs_house.blocked"), true);
            return;
        }
        // The slot is found before building so that the same slot is used up afterwards. When the
        // ability flag is set, a slot of -1 is allowed and is never used.
        int blueprintSlot = findBlueprint(player);
        if (!player.m_150110_().f_35937_ && blueprintSlot < 0) {
            player.m_5661_(Component.m_237115_("message.chefs_house.need_blueprint"), true);
            return;
        }

        // Design and facing are read before the menu closes and the structure is built.
        var selected = design();
        var selectedFacing = facing;
        player.m_6915_();
        ChefHouseStructure.build(serverLevel, f_58858_, selectedFacing, selected);
        if (!player.m_150110_().f_35937_) {
            player.m_150109_().m_7407_(blueprintSlot, 1);
        }
        serverLevel.m_5594_(null, f_58858_, SoundEvents.f_11669_, SoundSource.BLOCKS, 1.0f, 0.85f);
        player.m_5661_(Component.m_237110_("message.chefs_house.built",
                selected.displayName()), true);
    }

    /**
     * Returns the first slot in inventory order that holds a blueprint, or -1 if none does.
     */
    private static int findBlueprint(Player player) {
        var inventory = player.m_150109_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (inventory.m_8020_(slot).m_150930_(ChefRegistry.CHEFS_HOUSE_BLUEPRINT.get())) {
                return slot;
            }
        }
        return -1;
    }

    @Override public Component m_5446_() {
        return Component.m_237115_("container.chefs_house.construction");
    }

    @Nullable @Override public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new ConstructionMenu(containerId, inventory, f_58858_);
    }

    /**
     * Marks the entity changed and, on the server only, sends a block update with flag 2, so
     * clients receive the packet from getUpdatePacket.
     */
    private void sync() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            var state = m_58900_();
            f_58857_.m_7260_(f_58858_, state, state, 2);
        }
    }

    /**
     * Owner is written only when present; the hand is stored as an OffHand boolean.
     */
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Design", designIndex);
        tag.m_128405_("Facing", facing.m_122416_());
        tag.m_128379_("Confirmed", confirmed);
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
        tag.m_128379_("OffHand", holdingHand == InteractionHand.OFF_HAND);
    }

    /**
     * Loading goes through the Local setters, so a stored design index or facing out of range is
     * wrapped or falls back to NORTH; a missing Owner gives null.
     */
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        setDesignLocal(tag.m_128451_("Design"));
        setFacingLocal(tag.m_128451_("Facing"));
        confirmed = tag.m_128471_("Confirmed");
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        holdingHand = tag.m_128471_("OffHand") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    /**
     * The client update tag is the full saved tag, so clients see every saved field.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }

    @Nullable public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * Widens the render box by 18 blocks horizontally and 12 vertically around the marker, so it
     * isn't culled while that area is in view.
     */
    @Override public AABB getRenderBoundingBox() {
        return new AABB(f_58858_).m_82377_(18.0D, 12.0D, 18.0D);
    }

    @Nullable @Override public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
