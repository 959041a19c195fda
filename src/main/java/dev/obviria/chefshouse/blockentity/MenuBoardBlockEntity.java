/*
 * Drives cooking for a kitchen and holds the settings the chef menu edits. Every 60 ticks the
 * server tick checks that the board's linked chef station is still nearby, or links it to the
 * nearest station that accepts it. It then gives a job from ChefCookingEngine.beginCook to the
 * nearest idle chef controlled by that kitchen. The board also stores the filter mode, a minimum
 * nutrition, a set of food ids, counts of cooked items, a search cursor and a status text. Plain
 * setters sync to clients while the Local variants only set the field, and all state is saved to
 * NBT and sent as the update tag.
 */
package dev.obviria.chefshouse.blockentity;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.cooking.ChefCookingEngine;
import dev.obviria.chefshouse.entity.ChefEntity;
import dev.obviria.chefshouse.menu.ChefMenu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public final class MenuBoardBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Filter modes; every setter and the loader clamp the mode to the range 0 to 2.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_BLACKLIST = 1;
    public static final int MODE_WHITELIST = 2;
    public static final int MIN_NUTRITION = 0;
    public static final int MAX_NUTRITION = 20;
    /**
     * A cook attempt needs at least this many ticks since the last reset of cookTimer.
     */
    private static final int COOK_INTERVAL_TICKS = 60;

    private int mode = MODE_DEFAULT;
    private int minimumNutrition = ChefCookingEngine.DEFAULT_MIN_NUTRITION;
    /**
     * Registry ids of food items, stored as strings.
     */
    private final Set<String> filter = new HashSet<>();
    /**
     * Number of times each item was cooked, keyed by registry id string.
     */
    private final Map<String, Integer> cookedCounts = new HashMap<>();
    private String status = "idle";
    private String lastCooked = "";
    private int cookTimer;
    /**
     * Rotating start offset handed out through searchCursor and moved by advanceSearchCursor.
     */
    private int searchCursor;
    @Nullable
    private UUID kitchenId;

    public MenuBoardBlockEntity(BlockPos pos, BlockState state) {
        super(ChefRegistry.MENU_BOARD_ENTITY.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, MenuBoardBlockEntity board) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // The timer stops at 60 instead of resetting. While every chef is busy, the board
        // therefore tries again on each following tick.
        if (board.cookTimer < COOK_INTERVAL_TICKS) {
            board.cookTimer++;
        }
        if (board.cookTimer < COOK_INTERVAL_TICKS) {
            return;
        }
        // With no station the timer resets, so the next attempt waits a full 60 ticks.
        if (!board.hasOwningStation(serverLevel) && !board.tryLinkNearestStation(serverLevel)) {
            board.setStatus("no_station", null);
            board.cookTimer = 0;
            return;
        }
        double radius = ChefCookingEngine.KITCHEN_SEARCH_RADIUS;
        var search = new AABB(pos).m_82377_(radius, ChefCookingEngine.STORAGE_VERTICAL_RADIUS, radius);
        // Only chefs controlled by this board's kitchen id are counted.
        List<ChefEntity> nearbyChefs = serverLevel.m_6443_(ChefEntity.class, search,
                entity -> entity.controlledBy(board.kitchenId));
        // Picks the idle chef with the least squared distance to the centre of the board block.
        var chef = nearbyChefs.stream().filter(entity -> !entity.isWorking()).min(Comparator
                .comparingDouble(entity -> entity.m_20275_(pos.m_123341_() + 0.5D,
                        pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D))).orElse(null);
        if (chef == null) {
            // The status becomes no_chef only when no matching chef exists at all; if all of them
            // are busy, the old status stays.
            if (nearbyChefs.isEmpty()) {
                board.setStatus("no_chef", null);
            }
            return;
        }
        // The timer resets before beginCook, so if no job comes back the chef stays idle and the
        // next try waits a full interval.
        board.cookTimer = 0;
        ChefCookingEngine.beginCook(serverLevel, board)
                .ifPresent(job -> chef.beginCooking(pos, job));
    }

    // Tries nearby chef stations, closest first, until one accepts this board.
    private boolean tryLinkNearestStation(ServerLevel level) {
        // Scans every block in a box that spans the search radius horizontally and the storage
        // radius vertically. Only blocks that are chef stations with a ChefStationBlockEntity
        // become candidates.
        int radius = ChefCookingEngine.KITCHEN_SEARCH_RADIUS;
        var min = f_58858_.m_7918_(-radius, -ChefCookingEngine.STORAGE_VERTICAL_RADIUS, -radius);
        var max = f_58858_.m_7918_(radius, ChefCookingEngine.STORAGE_VERTICAL_RADIUS, radius);
        var candidates = new ArrayList<ChefStationBlockEntity>();
        for (var cursor : BlockPos.m_121940_(min, max)) {
            if (!level.m_8055_(cursor).m_60713_(ChefRegistry.CHEF_STATION.get())) {
                continue;
            }
            if (level.m_7702_(cursor) instanceof ChefStationBlockEntity station) {
                candidates.add(station);
            }
        }
        // Sorted by squared distance, with ties broken by the packed position long, so the order
        // of tries is always the same.
        candidates.sort(Comparator.comparingDouble(
                (ChefStationBlockEntity station) -> station.m_58899_().m_123331_(f_58858_))
                .thenComparingLong(station -> station.m_58899_().m_121878_()));
        for (var station : candidates) {
            // Each station decides in claimMenuBoard whether it accepts; the first that accepts
            // ends the search.
            if (station.claimMenuBoard(level, this)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only if a station whose id equals kitchenId still stands inside the same search box. A
     * station that has moved out of range counts as gone.
     */
    private boolean hasOwningStation(ServerLevel level) {
        if (kitchenId == null) {
            return false;
        }
        int radius = ChefCookingEngine.KITCHEN_SEARCH_RADIUS;
        var min = f_58858_.m_7918_(-radius, -ChefCookingEngine.STORAGE_VERTICAL_RADIUS, -radius);
        var max = f_58858_.m_7918_(radius, ChefCookingEngine.STORAGE_VERTICAL_RADIUS, radius);
        for (var cursor : BlockPos.m_121940_(min, max)) {
            if (level.m_8055_(cursor).m_60713_(ChefRegistry.CHEF_STATION.get())
                    && level.m_7702_(cursor) instanceof ChefStationBlockEntity station
                    && station.stationId().equals(kitchenId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.chefs_house.menu_board");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new ChefMenu(containerId, inventory, f_58858_);
    }

    public int getMode() {
        return mode;
    }

    public int getMinimumNutrition() {
        return minimumNutrition;
    }

    @Nullable public UUID kitchenId() { return kitchenId; }
    /**
     * A board with no kitchen id matches no id.
     */
    public boolean belongsTo(UUID id) { return kitchenId != null && kitchenId.equals(id); }
    /**
     * Assigning the current id does nothing and sends no client update.
     */
    public void assignKitchen(UUID id) {
        if (id.equals(kitchenId)) return;
        kitchenId = id;
        sync();
    }

    /**
     * Clamps the mode, so 5 becomes 2 and -1 becomes 0, then syncs.
     */
    public void setMode(int mode) {
        this.mode = Math.max(MODE_DEFAULT, Math.min(MODE_WHITELIST, mode));
        sync();
    }

    public void setModeLocal(int mode) {
        this.mode = Math.max(MODE_DEFAULT, Math.min(MODE_WHITELIST, mode));
    }

    /**
     * Clamps to 0 to 20 before syncing; the Local variant below clamps the same way without
     * syncing.
     */
    public void setMinimumNutrition(int nutrition) {
        this.minimumNutrition = Math.max(MIN_NUTRITION, Math.min(MAX_NUTRITION, nutrition));
        sync();
    }

    public void setMinimumNutritionLocal(int nutrition) {
        this.minimumNutrition = Math.max(MIN_NUTRITION, Math.min(MAX_NUTRITION, nutrition));
    }

    public boolean containsFilter(ResourceLocation id) {
        return filter.contains(id.toString());
    }

    public Set<String> filterView() {
        // Returns a copy, so callers can't change the filter through it.
        return Set.copyOf(filter);
    }

    /**
     * Toggles only ids of registered items that have food properties. Unknown ids, empty stacks, a
     * null food result or a lookup that throws leave the filter unchanged. Otherwise the id is
     * added, or removed if it was already there.
     */
    public void toggleFood(ResourceLocation id) {
        var stack = BuiltInRegistries.f_257033_.m_6612_(id).map(ItemStack::new).orElse(ItemStack.f_41583_);
        if (stack.m_41619_()) {
            return;
        }
        FoodProperties food;
        try {
            food = stack.getFoodProperties(null);
        } catch (RuntimeException invalid) {
            return;
        }
        if (food == null) {
            return;
        }
        if (!filter.add(id.toString())) {
            filter.remove(id.toString());
        }
        sync();
    }

    /**
     * Toggles without the food check and without syncing.
     */
    public void toggleFoodLocal(ResourceLocation id) {
        if (!filter.add(id.toString())) {
            filter.remove(id.toString());
        }
    }

    public int timesCooked(Item item) {
        var id = BuiltInRegistries.f_257033_.m_7981_(item);
        return cookedCounts.getOrDefault(id.toString(), 0);
    }

    /**
     * Wraps the stored cursor into range: cursor 7 with 5 items gives 2, and zero items gives 0.
     */
    public int searchCursor(int itemCount) {
        if (itemCount <= 0) return 0;
        return Math.floorMod(searchCursor, itemCount);
    }

    /**
     * Moves at least one step: cursor 3, visited 4, 5 items gives 2. The board is only marked
     * changed, not synced to clients.
     */
    public void advanceSearchCursor(int visited, int itemCount) {
        if (itemCount <= 0) return;
        searchCursor = Math.floorMod(searchCursor + Math.max(1, visited), itemCount);
        m_6596_();
    }

    public void recordCooked(ResourceLocation id) {
        // merge starts a new id at 1 and adds 1 to an existing count.
        cookedCounts.merge(id.toString(), 1, Integer::sum);
        m_6596_();
    }

    public String status() { return status; }
    public String lastCooked() { return lastCooked; }

    /**
     * A null lastCooked is stored as an empty string, and a client update is sent only when the
     * status or last-cooked text actually changes.
     */
    public void setStatus(String status, @Nullable ResourceLocation lastCooked) {
        String newLast = lastCooked == null ? "" : lastCooked.toString();
        if (this.status.equals(status) && this.lastCooked.equals(newLast)) return;
        this.status = status;
        this.lastCooked = newLast;
        sync();
    }

    /**
     * Same pattern as the marker: mark changed, then on the server send a block update with flag
     * 2.
     */
    private void sync() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            var state = m_58900_();
            f_58857_.m_7260_(f_58858_, state, state, 2);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Mode", mode);
        tag.m_128405_("MinimumNutrition", minimumNutrition);
        tag.m_128359_("Status", status);
        tag.m_128359_("LastCooked", lastCooked);
        tag.m_128405_("SearchCursor", searchCursor);
        if (kitchenId != null) tag.m_128362_("KitchenId", kitchenId);
        var filterTag = new ListTag();
        // Sorting keeps the saved list in a stable order.
        filter.stream().sorted().forEach(value -> filterTag.add(StringTag.m_129297_(value)));
        tag.m_128365_("Filter", filterTag);
        var counts = new CompoundTag();
        // Each count becomes an int field named by its item id.
        cookedCounts.forEach(counts::m_128405_);
        tag.m_128365_("CookedCounts", counts);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The loader clamps mode and nutrition. A missing MinimumNutrition gives the engine
        // default instead of 0, and a missing Status gives idle.
        mode = Math.max(MODE_DEFAULT, Math.min(MODE_WHITELIST, tag.m_128451_("Mode")));
        minimumNutrition = tag.m_128425_("MinimumNutrition", Tag.TAG_INT)
                ? Math.max(MIN_NUTRITION, Math.min(MAX_NUTRITION, tag.m_128451_("MinimumNutrition")))
                : ChefCookingEngine.DEFAULT_MIN_NUTRITION;
        status = tag.m_128425_("Status", Tag.TAG_STRING) ? tag.m_128461_("Status") : "idle";
        lastCooked = tag.m_128461_("LastCooked");
        // A negative stored cursor is raised to 0.
        searchCursor = Math.max(0, tag.m_128451_("SearchCursor"));
        kitchenId = tag.m_128403_("KitchenId") ? tag.m_128342_("KitchenId") : null;
        filter.clear();
        // Only string entries of the Filter list are read; the old set is cleared first so removed
        // ids don't stay.
        var filterTag = tag.m_128437_("Filter", Tag.TAG_STRING);
        for (int i = 0; i < filterTag.size(); i++) {
            filter.add(filterTag.m_128778_(i));
        }
        cookedCounts.clear();
        var counts = tag.m_128469_("CookedCounts");
        for (var key : counts.m_128431_()) {
            cookedCounts.put(key, counts.m_128451_(key));
        }
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
