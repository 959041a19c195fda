/*
 * Keeps one chef station's link to a single chef entity and to the nearby menu board, pantry and
 * cabinet that form its kitchen. The server tick registers the station in ChefWorldData and
 * re-runs kitchen linking whenever m_46467_() is a multiple of 100. It then follows the linked
 * chef by UUID, recovers it from a box around the station, or finishes a dismissal that could not
 * be finished at once. Player actions arrive through handleAction, and a dismissal is recorded in
 * world data before the chef is removed. Boards and storage are claimed by scanning boxes of
 * KITCHEN_SEARCH_RADIUS and picking the nearest candidate, with ties broken by the lower packed
 * position; every state change ends in sync().
 */
package dev.obviria.chefshouse.blockentity;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.cooking.ChefCookingEngine;
import dev.obviria.chefshouse.entity.ChefEntity;
import dev.obviria.chefshouse.menu.ChefStationMenu;
import dev.obviria.chefshouse.world.ChefWorldData;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public final class ChefStationBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Action codes that handleAction accepts; any other value does nothing.
     */
    public static final int ACTION_SUMMON = 0;
    public static final int ACTION_DISMISS = 1;

    /**
     * Random until initialize or a load sets it, and ensureRegistered may still replace it with
     * the id that world data hands back.
     */
    private UUID stationId = UUID.randomUUID();
    private @Nullable UUID linkedChefId;
    /**
     * Last block position where the linked chef was seen; a pending dismiss of an unloaded chef is
     * only completed when m_46805_ holds for this position.
     */
    private @Nullable BlockPos linkedChefLastPos;
    private @Nullable BlockPos linkedMenuPos;
    private @Nullable BlockPos linkedPantryPos;
    private @Nullable BlockPos linkedCabinetPos;
    /**
     * Counts consecutive ticks in which the linked chef was neither found by UUID nor found near
     * the station; any sighting resets it to zero.
     */
    private int missingChefTicks;
    /**
     * Set by dismissChef and cleared only by completeDismiss or linkExistingChef, so the tick
     * keeps trying to remove the chef.
     */
    private boolean pendingDismiss;
    /**
     * Not saved; a load resets it, so the first tick after loading registers the station again.
     */
    private boolean registered;

    public ChefStationBlockEntity(BlockPos pos, BlockState state) {
        super(ChefRegistry.CHEF_STATION_ENTITY.get(), pos, state);
    }

    /**
     * Leaves registered untouched, so the new id is passed through registerStation on the next
     * ensureRegistered call.
     */
    public void initialize(UUID id) {
        this.stationId = id;
        sync();
    }

    public UUID stationId() {
        return stationId;
    }

    public boolean hasLinkedChef() {
        return linkedChefId != null;
    }

    public boolean isPendingDismiss() {
        return pendingDismiss;
    }

    /**
     * Order matters: registration comes first so stationId is settled before the chef's controller
     * id is compared against it.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, ChefStationBlockEntity station) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        station.ensureRegistered(serverLevel);
        if ((serverLevel.m_46467_() % 100L) == 0L) {
            station.refreshKitchenLinks(serverLevel);
        }
        if (station.linkedChefId == null) {
            return;
        }

        ChefWorldData worldData = ChefWorldData.get(serverLevel);
        Entity entity = serverLevel.m_8791_(station.linkedChefId);
        if (entity instanceof ChefEntity chef) {
            // World data is checked as well as the flag, so a dismissal recorded by dismissChef is
            // carried out as soon as the chef is found.
            if (station.pendingDismiss || worldData.isDismissed(station.stationId)) {
                chef.prepareForDemolition();
                chef.m_146870_();
                station.completeDismiss(worldData);
                return;
            }

            // A dead chef, or one now answering to another station, is left alone and is not
            // counted as missing.
            if (!chef.m_6084_() || !chef.controlledBy(station.stationId)) {
                return;
            }

            station.missingChefTicks = 0;
            station.linkedChefLastPos = chef.m_20183_().m_7949_();
            // Pushes the kitchen home to the chef again every 100 ticks, so board changes picked
            // up by refreshKitchenLinks reach it.
            if ((serverLevel.m_46467_() % 100L) == 0L) {
                chef.setControllerLink(station.stationId, pos, station.findKitchenHome(serverLevel));
                station.sync();
            }
            return;
        }

        // The linked UUID is not loaded; look for a chef near the station that still answers to it.
        ChefEntity recovered = serverLevel.m_6443_(
                ChefEntity.class,
                new AABB(pos).m_82377_(12.0D, 5.0D, 12.0D),
                chef -> chef.controlledBy(station.stationId)
        ).stream().findFirst().orElse(null);
        // Only the first chef returned by the search is used when several answer to this station.
        if (recovered != null) {
            if (station.pendingDismiss || worldData.isDismissed(station.stationId)) {
                recovered.prepareForDemolition();
                recovered.m_146870_();
                station.completeDismiss(worldData);
                return;
            }

            // Adopts the found chef's UUID, so a chef whose UUID no longer matches but still
            // answers to this station is linked again.
            station.linkedChefId = recovered.m_20148_();
            station.linkedChefLastPos = recovered.m_20183_().m_7949_();
            station.missingChefTicks = 0;
            station.sync();
            return;
        }

        // The counter grows on every miss, but it only matters while a dismiss is pending: with
        // pendingDismiss set and 20 misses, the last-position check below runs.
        station.missingChefTicks++;
        if (!station.pendingDismiss || station.missingChefTicks < 20) {
            return;
        }

        // With no last position, or when m_46805_ is false there, the dismiss stays pending and is
        // tried again on later ticks.
        if (station.linkedChefLastPos != null && serverLevel.m_46805_(station.linkedChefLastPos)) {
            station.completeDismiss(worldData);
        }
    }

    public void handleAction(ServerPlayer player, int action) {
        if (action == ACTION_SUMMON) {
            summonChef(player);
        }
        if (action == ACTION_DISMISS) {
            dismissChef();
        }
    }

    /**
     * Returns true only when a new chef was added to the level; the station state is untouched on
     * every false path.
     */
    public boolean summonChef(@Nullable ServerPlayer player) {
        if (!(f_58857_ instanceof ServerLevel serverLevel)) {
            return false;
        }
        ensureRegistered(serverLevel);
        refreshKitchenLinks(serverLevel);

        // No summoning while a dismissal is outstanding, whether it is held in the flag or in
        // world data.
        if (pendingDismiss || ChefWorldData.get(serverLevel).isDismissed(stationId)) {
            return false;
        }

        Entity existing = linkedChefId == null ? null : serverLevel.m_8791_(linkedChefId);
        // Any linked id blocks summoning, even when that chef is not loaded, so a dismiss has to
        // clear the link first.
        if (linkedChefId != null || (existing instanceof ChefEntity activeChef && activeChef.m_6084_())) {
            return false;
        }

        // The entity type may return null, in which case nothing is spawned.
        ChefEntity chef = ChefRegistry.CHEF.get().m_20615_(serverLevel);
        if (chef == null) {
            return false;
        }

        BlockPos spawn = findSpawnPos(serverLevel);
        // Centres the chef on the chosen block at a yaw of 180 degrees.
        chef.m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D, 180.0F, 0.0F);
        chef.m_6593_(Component.m_237115_("entity.chefs_house.chef"));
        chef.m_20340_(true);
        chef.m_20331_(true);
        chef.m_21530_();
        // Persistent marker on the chef entity, kept in its own data.
        chef.getPersistentData().m_128379_("ChefsHouseChef", true);
        // The controller link is set before the chef is added, so it already answers to this
        // station when the first tick sees it.
        chef.setControllerLink(stationId, f_58858_, findKitchenHome(serverLevel));

        // If the level rejects the entity, no link is recorded and no sound is played.
        if (!serverLevel.m_7967_(chef)) {
            return false;
        }

        linkedChefId = chef.m_20148_();
        linkedChefLastPos = chef.m_20183_().m_7949_();
        missingChefTicks = 0;
        serverLevel.m_5594_(null, f_58858_, SoundEvents.f_11699_, SoundSource.BLOCKS, 0.8F, 1.15F);
        sync();
        return true;
    }

    /**
     * Takes over an existing chef and cancels any outstanding dismissal in both world data and the
     * flag; missingChefTicks is not reset here.
     */
    public void linkExistingChef(ChefEntity chef) {
        if (!(f_58857_ instanceof ServerLevel serverLevel)) {
            return;
        }

        ensureRegistered(serverLevel);
        refreshKitchenLinks(serverLevel);
        ChefWorldData.get(serverLevel).clearDismissed(stationId);
        linkedChefId = chef.m_20148_();
        linkedChefLastPos = chef.m_20183_().m_7949_();
        pendingDismiss = false;
        chef.setControllerLink(stationId, f_58858_, findKitchenHome(serverLevel));
        sync();
    }

    /**
     * Without a linked chef this is a no-op, and no dismissal is recorded.
     */
    public void dismissChef() {
        if (!(f_58857_ instanceof ServerLevel serverLevel) || linkedChefId == null) {
            return;
        }

        ChefWorldData worldData = ChefWorldData.get(serverLevel);
        // Recorded before the lookup, so when the chef is not loaded the server tick or the
        // recovery search finishes the job later.
        worldData.markDismissed(stationId);
        pendingDismiss = true;
        Entity entity = serverLevel.m_8791_(linkedChefId);
        // A loaded chef is removed at once; otherwise pendingDismiss stays true and the tick
        // handles it.
        if (entity instanceof ChefEntity chef) {
            chef.prepareForDemolition();
            chef.m_146870_();
            completeDismiss(worldData);
        }
        sync();
    }

    /**
     * Dismisses first while the station is still registered, then removes the station id and
     * position from world data.
     */
    public void onDestroyed() {
        if (!(f_58857_ instanceof ServerLevel serverLevel)) {
            return;
        }
        dismissChef();
        ChefWorldData.get(serverLevel).unregisterStation(stationId, f_58858_);
        registered = false;
    }

    /**
     * Clears only the chef link; the menu, pantry and cabinet links are kept for the next summon.
     */
    private void completeDismiss(ChefWorldData worldData) {
        worldData.clearDismissed(stationId);
        linkedChefId = null;
        linkedChefLastPos = null;
        pendingDismiss = false;
        missingChefTicks = 0;
        if (f_58857_ instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, f_58858_, SoundEvents.f_11699_, SoundSource.BLOCKS, 0.65F, 0.7F);
        }
        sync();
    }

    /**
     * Runs once per load; registerStation may return an id that differs from the one this station
     * held.
     */
    private void ensureRegistered(ServerLevel serverLevel) {
        if (registered) {
            return;
        }
        UUID previousId = stationId;
        stationId = ChefWorldData.get(serverLevel).registerStation(stationId, f_58858_);
        registered = true;
        // A loaded chef is moved to the new id; an unloaded one cannot be, so the old id is marked
        // dismissed and the link is dropped.
        if (!previousId.equals(stationId)) {
            if (linkedChefId != null && serverLevel.m_8791_(linkedChefId) instanceof ChefEntity chef) {
                chef.setControllerLink(stationId, f_58858_, findKitchenHome(serverLevel));
            } else if (linkedChefId != null) {
                ChefWorldData.get(serverLevel).markDismissed(previousId);
                linkedChefId = null;
                linkedChefLastPos = null;
            }
            sync();
        }
    }

    /**
     * findKitchenHome falls back to the station's own position, which holds no board, so in that
     * case nothing is claimed.
     */
    private void refreshKitchenLinks(ServerLevel serverLevel) {
        BlockPos menuPos = findKitchenHome(serverLevel);
        if (serverLevel.m_7702_(menuPos) instanceof MenuBoardBlockEntity menuBoard) {
            claimMenuBoard(serverLevel, menuBoard);
        }
    }

    /**
     * Returns false when the block at this position is no longer a chef station, when another
     * station is nearer to the board, or when the board's owner is another station still found
     * within range of the board.
     */
    public boolean claimMenuBoard(ServerLevel serverLevel, MenuBoardBlockEntity board) {
        ensureRegistered(serverLevel);
        if (!serverLevel.m_8055_(f_58858_).m_60713_(ChefRegistry.CHEF_STATION.get())) {
            return false;
        }
        if (!isNearestStation(serverLevel, board.m_58899_())) {
            return false;
        }

        UUID currentOwner = board.kitchenId();
        if (currentOwner != null && !currentOwner.equals(stationId) && hasStationWithId(serverLevel, currentOwner, board.m_58899_())) {
            return false;
        }

        board.assignKitchen(stationId);
        linkedMenuPos = board.m_58899_().m_7949_();
        // Storage is searched around the board, not the station, and a still-valid cached position
        // is reused without scanning.
        linkedPantryPos = claimNearestStorage(serverLevel, board, true, linkedPantryPos);
        linkedCabinetPos = claimNearestStorage(serverLevel, board, false, linkedCabinetPos);
        // The chef is only told about the new board when it is loaded and still controlled by this
        // station.
        if (linkedChefId != null && serverLevel.m_8791_(linkedChefId) instanceof ChefEntity chef && chef.controlledBy(stationId)) {
            chef.setControllerLink(stationId, f_58858_, linkedMenuPos);
        }
        sync();
        return true;
    }

    /**
     * Returns null when no storage qualifies, which clears the matching link at the call site.
     */
    private @Nullable BlockPos claimNearestStorage(ServerLevel level, MenuBoardBlockEntity board, boolean pantry, @Nullable BlockPos cachedPos) {
        // The cache holds only while the block entity still belongs to this station and the block
        // is still the kind being sought.
        if (cachedPos != null
                && level.m_7702_(cachedPos) instanceof ChefStorageBlockEntity cached
                && cached.belongsTo(stationId)
                && (pantry ? level.m_8055_(cachedPos).m_60713_(ChefRegistry.INGREDIENT_PANTRY.get()) : level.m_8055_(cachedPos).m_60713_(ChefRegistry.SERVING_CABINET.get()))) {
            return cachedPos;
        }

        int radius = ChefCookingEngine.KITCHEN_SEARCH_RADIUS;
        BlockPos min = board.m_58899_().m_7918_(-radius, -ChefCookingEngine.STORAGE_VERTICAL_RADIUS, -radius);
        BlockPos max = board.m_58899_().m_7918_(radius, ChefCookingEngine.STORAGE_VERTICAL_RADIUS, radius);
        BlockPos bestPos = null;
        ChefStorageBlockEntity best = null;
        double bestDistance = Double.MAX_VALUE;

        for (BlockPos cursor : BlockPos.m_121940_(min, max)) {
            boolean matches = pantry
                    ? level.m_8055_(cursor).m_60713_(ChefRegistry.INGREDIENT_PANTRY.get())
                    : level.m_8055_(cursor).m_60713_(ChefRegistry.SERVING_CABINET.get());
            if (!matches || !(level.m_7702_(cursor) instanceof ChefStorageBlockEntity storage)) {
                continue;
            }
            // Skips storage owned by another station that is still present, and storage whose
            // nearest menu board is not this board, so each storage block serves only its closest
            // kitchen.
            if ((storage.kitchenId() != null && !storage.belongsTo(stationId) && hasStationWithId(level, storage.kitchenId(), cursor))
                    || !isNearestOwnedBoard(level, cursor, board.m_58899_())) {
                continue;
            }
            // Example: two pantries at equal distance from the board are settled by the lower
            // value of m_121878_().
            double distance = cursor.m_123331_(board.m_58899_());
            // Equal distances are settled by the lower packed position.
            if (distance < bestDistance || (distance == bestDistance && (bestPos == null || cursor.m_121878_() < bestPos.m_121878_()))) {
                bestDistance = distance;
                bestPos = cursor.m_7949_();
                best = storage;
            }
        }
        // Only the winner is assigned; storage that is passed over keeps its current owner.
        if (best != null) {
            best.assignKitchen(stationId);
        }
        return bestPos;
    }

    /**
     * Counts any menu board block entity in the box, whatever its owner, and is true only when the
     * requested board is the closest one.
     */
    private static boolean isNearestOwnedBoard(ServerLevel level, BlockPos target, BlockPos requestedBoard) {
        int radius = ChefCookingEngine.KITCHEN_SEARCH_RADIUS;
        BlockPos min = target.m_7918_(-radius, -ChefCookingEngine.STORAGE_VERTICAL_RADIUS, -radius);
        BlockPos max = target.m_7918_(radius, ChefCookingEngine.STORAGE_VERTICAL_RADIUS, radius);
        BlockPos nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (BlockPos cursor : BlockPos.m_121940_(min, max)) {
            if (!(level.m_7702_(cursor) instanceof MenuBoardBlockEntity)) {
                continue;
            }
            double distance = cursor.m_123331_(target);
            if (distance < nearestDistance || (distance == nearestDistance && (nearest == null || cursor.m_121878_() < nearest.m_121878_()))) {
                nearest = cursor.m_7949_();
                nearestDistance = distance;
            }
        }
        return requestedBoard.equals(nearest);
    }

    /**
     * Keeps the cached board while it is free, owned by this station, or owned by an id that no
     * station within range still has. Otherwise it picks the closest menu board that is not held
     * by another present station and for which this station is the nearest, and falls back to the
     * station's own position.
     */
    private BlockPos findKitchenHome(ServerLevel serverLevel) {
        if (linkedMenuPos != null
                && serverLevel.m_7702_(linkedMenuPos) instanceof MenuBoardBlockEntity board
                && (board.kitchenId() == null || board.belongsTo(stationId) || !hasStationWithId(serverLevel, board.kitchenId(), linkedMenuPos))) {
            return linkedMenuPos;
        }
        int radius = ChefCookingEngine.KITCHEN_SEARCH_RADIUS;
        BlockPos min = f_58858_.m_7918_(-radius, -ChefCookingEngine.STORAGE_VERTICAL_RADIUS, -radius);
        BlockPos max = f_58858_.m_7918_(radius, ChefCookingEngine.STORAGE_VERTICAL_RADIUS, radius);
        return BlockPos.m_121990_(min, max)
                .filter(pos -> serverLevel.m_8055_(pos).m_60713_(ChefRegistry.MENU_BOARD.get()))
                .filter(pos -> {
                    BlockEntity blockEntity = serverLevel.m_7702_(pos);
                    return blockEntity instanceof MenuBoardBlockEntity board
                            && (board.kitchenId() == null || board.belongsTo(stationId) || !hasStationWithId(serverLevel, board.kitchenId(), pos));
                })
                .filter(pos -> isNearestStation(serverLevel, pos))
                .map(BlockPos::m_7949_)
                .min(Comparator.comparingDouble(pos -> pos.m_123331_(f_58858_)))
                .orElse(f_58858_);
    }

    /**
     * When the board's owner is still present, that owner is the only candidate, so a live owner
     * is never displaced by a nearer station. Stations already holding a different board are
     * skipped through isAvailableFor.
     */
    private boolean isNearestStation(ServerLevel level, BlockPos target) {
        int radius = ChefCookingEngine.KITCHEN_SEARCH_RADIUS;
        BlockPos min = target.m_7918_(-radius, -ChefCookingEngine.STORAGE_VERTICAL_RADIUS, -radius);
        BlockPos max = target.m_7918_(radius, ChefCookingEngine.STORAGE_VERTICAL_RADIUS, radius);
        UUID currentOwner = level.m_7702_(target) instanceof MenuBoardBlockEntity board ? board.kitchenId() : null;
        // The owner lookup only applies when the target holds a menu board; for any other position
        // every available station competes.
        boolean ownerStillPresent = currentOwner != null && hasStationWithId(level, currentOwner, target);

        BlockPos nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (BlockPos cursor : BlockPos.m_121940_(min, max)) {
            if (!level.m_8055_(cursor).m_60713_(ChefRegistry.CHEF_STATION.get())
                    || !(level.m_7702_(cursor) instanceof ChefStationBlockEntity station)) {
                continue;
            }
            if (!station.isAvailableFor(target) || (ownerStillPresent && !station.stationId.equals(currentOwner))) {
                continue;
            }
            double distance = cursor.m_123331_(target);
            if (distance < nearestDistance || (distance == nearestDistance && (nearest == null || cursor.m_121878_() < nearest.m_121878_()))) {
                nearest = cursor.m_7949_();
                nearestDistance = distance;
            }
        }
        return f_58858_.equals(nearest);
    }

    /**
     * A station counts as free for a board unless it already holds a different position that is
     * still a menu board owned by it.
     */
    private boolean isAvailableFor(BlockPos boardPos) {
        return linkedMenuPos == null
                || linkedMenuPos.equals(boardPos)
                || !(f_58857_ instanceof ServerLevel serverLevel)
                || !(serverLevel.m_7702_(linkedMenuPos) instanceof MenuBoardBlockEntity ownBoard)
                || !ownBoard.belongsTo(stationId);
    }

    /**
     * Only stations inside the box around origin are seen, so an owner further away counts as gone
     * and its boards or storage may be claimed.
     */
    private static boolean hasStationWithId(ServerLevel level, UUID id, BlockPos origin) {
        int radius = ChefCookingEngine.KITCHEN_SEARCH_RADIUS;
        BlockPos min = origin.m_7918_(-radius, -ChefCookingEngine.STORAGE_VERTICAL_RADIUS, -radius);
        BlockPos max = origin.m_7918_(radius, ChefCookingEngine.STORAGE_VERTICAL_RADIUS, radius);
        for (BlockPos cursor : BlockPos.m_121940_(min, max)) {
            if (level.m_7702_(cursor) instanceof ChefStationBlockEntity station && station.stationId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries the four horizontal neighbours and then the block above; a position is taken when it
     * and the block above it both pass the shape check, and otherwise the chef goes above the
     * station.
     */
    private BlockPos findSpawnPos(ServerLevel serverLevel) {
        BlockPos[] preferred = new BlockPos[] {
                f_58858_.m_122012_(),
                f_58858_.m_122019_(),
                f_58858_.m_122024_(),
                f_58858_.m_122029_(),
                f_58858_.m_7494_()
        };
        for (BlockPos pos : preferred) {
            if (serverLevel.m_8055_(pos).m_60812_(serverLevel, pos).m_83281_()
                    && serverLevel.m_8055_(pos.m_7494_()).m_60812_(serverLevel, pos.m_7494_()).m_83281_()) {
                return pos;
            }
        }
        return f_58858_.m_7494_();
    }

    /**
     * Marks the block entity changed and, on the server only, sends a block update with flag 2 and
     * an unchanged state so clients receive the update packet below.
     */
    private void sync() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            BlockState state = m_58900_();
            f_58857_.m_7260_(f_58858_, state, state, 2);
        }
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.chefs_house.chef_station");
    }

    @Override
    public @Nullable AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new ChefStationMenu(containerId, inventory, f_58858_);
    }

    /**
     * Each link is optional and is left out when null; positions are stored as packed longs from
     * m_121878_().
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128362_("StationId", stationId);
        if (linkedChefId != null) {
            tag.m_128362_("LinkedChef", linkedChefId);
        }
        if (linkedChefLastPos != null) {
            tag.m_128356_("LinkedChefLastPos", linkedChefLastPos.m_121878_());
        }
        if (linkedMenuPos != null) {
            tag.m_128356_("LinkedMenuPos", linkedMenuPos.m_121878_());
        }
        if (linkedPantryPos != null) {
            tag.m_128356_("LinkedPantryPos", linkedPantryPos.m_121878_());
        }
        if (linkedCabinetPos != null) {
            tag.m_128356_("LinkedCabinetPos", linkedCabinetPos.m_121878_());
        }
        tag.m_128379_("PendingDismiss", pendingDismiss);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A tag without a station id gives a fresh random one, which ensureRegistered then
        // registers.
        stationId = tag.m_128403_("StationId") ? tag.m_128342_("StationId") : UUID.randomUUID();
        linkedChefId = tag.m_128403_("LinkedChef") ? tag.m_128342_("LinkedChef") : null;
        linkedChefLastPos = tag.m_128441_("LinkedChefLastPos") ? BlockPos.m_122022_(tag.m_128454_("LinkedChefLastPos")) : null;
        linkedMenuPos = tag.m_128441_("LinkedMenuPos") ? BlockPos.m_122022_(tag.m_128454_("LinkedMenuPos")) : null;
        linkedPantryPos = tag.m_128441_("LinkedPantryPos") ? BlockPos.m_122022_(tag.m_128454_("LinkedPantryPos")) : null;
        linkedCabinetPos = tag.m_128441_("LinkedCabinetPos") ? BlockPos.m_122022_(tag.m_128454_("LinkedCabinetPos")) : null;
        pendingDismiss = tag.m_128471_("PendingDismiss");
        // Forces re-registration after every load, because the stored id may clash with or differ
        // from world data.
        registered = false;
    }

    /**
     * Clients receive the tag from m_187482_(), which includes the station id and links written
     * above.
     */
    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    /**
     * Builds the client packet from this block entity; the override below returns it.
     */
    public @Nullable ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
