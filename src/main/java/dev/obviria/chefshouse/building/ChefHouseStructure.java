/*
 * Computes, builds, recognises, demolishes and upgrades a kitchen house laid out on a local grid,
 * where x runs across the front, y runs upward and z runs from the front wall to the back wall.
 * localPlan turns a design's palette into a map from local positions to block states. placements
 * carries that map into the world from an anchor and a facing, turning each state by the matching
 * rotation. build clears the full box, sets every placement and spawns a linked chef. detectHouse
 * recovers the anchor, facing and design from a chef's home by scoring the world against each
 * candidate plan, and demolish and upgradeExistingHouse fall back on it.
 */
package dev.obviria.chefshouse.building;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.blockentity.ChefStationBlockEntity;
import dev.obviria.chefshouse.blockentity.ChefStorageBlockEntity;
import dev.obviria.chefshouse.blockentity.MenuBoardBlockEntity;
import dev.obviria.chefshouse.entity.ChefEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;

public final class ChefHouseStructure {
    /**
     * The box spans x from -6 to 6 (13 columns), z from 0 to 10 and y from 0 to 8, and canBuild,
     * build and demolish each scan that whole box.
     */
    public static final int HALF_WIDTH = 6;
    public static final int DEPTH = 11;
    public static final int HEIGHT = 9;

    private ChefHouseStructure() {}

    public record Placement(BlockPos pos, BlockState state) {}
    /**
     * Record equality lets a later put at the same coordinates replace an earlier one, which
     * localPlan relies on to layer its parts.
     */
    private record LocalPos(int x, int y, int z) {}

    public static List<Placement> placements(BlockPos anchor, Direction forward, ChefHouseDesign design) {
        // A facing that fails this check becomes north; canBuild and build use the same line, so
        // all three agree on the frame for any input.
        Direction front = forward.m_122434_().m_122479_() ? forward : Direction.NORTH;
        Direction right = front.m_122427_();
        // The plan is written with its front toward north, so a house facing east has every state
        // turned CLOCKWISE_90, and a house facing south has them turned CLOCKWISE_180.
        Rotation rotation = rotationFromNorth(front);
        List<Placement> result = new ArrayList<>();
        for (Map.Entry<LocalPos, BlockState> entry : localPlan(design).entrySet()) {
            LocalPos local = entry.getKey();
            // Local x is applied along right and local z along front, then y, so local (5,1,8)
            // lands 5 steps right of the anchor and 8 steps forward.
            BlockPos world = anchor.m_5484_(right, local.x)
                .m_5484_(front, local.z)
                .m_6630_(local.y);
            result.add(new Placement(world, entry.getValue().m_60717_(rotation)));
        }
        return result;
    }

    /**
     * Checks every position in the box, not just the planned ones. It stops at the first block
     * that is not the construction marker and fails both remaining state checks. build does not
     * call this itself.
     */
    public static boolean canBuild(Level level, BlockPos anchor, Direction forward) {
        Direction front = forward.m_122434_().m_122479_() ? forward : Direction.NORTH;
        Direction right = front.m_122427_();
        for (int x = -HALF_WIDTH; x <= HALF_WIDTH; x++) {
            for (int z = 0; z < DEPTH; z++) {
                for (int y = 0; y < HEIGHT; y++) {
                    BlockPos pos = anchor.m_5484_(right, x).m_5484_(front, z).m_6630_(y);
                    BlockState existing = level.m_8055_(pos);
                    if (!existing.m_60713_(ChefRegistry.CONSTRUCTION_MARKER.get())
                        && !existing.m_60795_()
                        && !existing.m_247087_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static void build(ServerLevel level, BlockPos anchor, Direction forward, ChefHouseDesign design) {
        Direction front = forward.m_122434_().m_122479_() ? forward : Direction.NORTH;
        Direction right = front.m_122427_();
        for (int x = -HALF_WIDTH; x <= HALF_WIDTH; x++) {
            for (int z = 0; z < DEPTH; z++) {
                for (int y = 0; y < HEIGHT; y++) {
                    // Clearing the whole box first removes blocks inside it that the plan leaves
                    // empty, such as the doorway if the design's door lacks the needed properties.
                    level.m_7471_(anchor.m_5484_(right, x).m_5484_(front, z).m_6630_(y), false);
                }
            }
        }

        // front is already normalised, so placements normalises it again with the same result.
        for (Placement placement : placements(anchor, front, design)) {
            level.m_7731_(placement.pos(), placement.state(), 3);
        }

        // The chef starts at local (0,1,3), just inside the door, centred on the block by the 0.5
        // offsets.
        BlockPos chefPos = anchor.m_5484_(front, 3).m_6630_(1);
        // localToWorld reads only the anchor and facing, so the score here is a filler and is
        // never compared.
        BlockPos stationPos = localToWorld(new HouseReference(anchor, front, design, Integer.MAX_VALUE), 5, 1, 8);
        ChefEntity chef = ChefRegistry.CHEF.get().m_20615_(level);
        if (chef != null) {
            chef.m_7678_(chefPos.m_123341_() + 0.5D, chefPos.m_123342_(), chefPos.m_123343_() + 0.5D, front.m_122424_().m_122435_(), 0F);
            chef.m_6593_(Component.m_237115_("entity.chefs_house.chef"));
            chef.m_20340_(true);
            chef.m_20331_(true);
            chef.m_21530_();
            // The home is local (0,1,5), the second of the two offsets that detectHouse tries.
            chef.setKitchenHome(anchor.m_5484_(front, 5).m_6630_(1));
            chef.setHouseLink(anchor, front, design);
            chef.getPersistentData().m_128379_("ChefsHouseChef", true);
            // The station is linked only if the chef was actually added and the block at local
            // (5,1,8) holds a station entity.
            if (level.m_7967_(chef) && level.m_7702_(stationPos) instanceof ChefStationBlockEntity station) {
                station.linkExistingChef(chef);
            }
        }
    }

    /**
     * score counts the planned positions whose world block has the planned block type.
     */
    public record HouseReference(BlockPos anchor, Direction forward, ChefHouseDesign design, int score) {}

    /**
     * Tries each horizontal facing with each design and keeps the best scorer. The anchor is one
     * block below the home, moved back 4 or 5 steps against the facing. For example, a home on the
     * menu board gives a back of 4, so local (0,1,4) maps onto the home again. Only block types
     * are compared, so rotated or half-broken door states still count.
     */
    public static HouseReference detectHouse(Level level, BlockPos kitchenHome) {
        HouseReference best = null;
        // A station links its chef to the menu board, local (0,1,4); build and legacy chefs stand at local (0,1,5).
        int back = level.m_8055_(kitchenHome).m_60713_(ChefRegistry.MENU_BOARD.get()) ? 4 : 5;
        for (Direction forward : Direction.Plane.HORIZONTAL) {
            BlockPos anchor = kitchenHome.m_6625_(1).m_5484_(forward.m_122424_(), back);
            for (ChefHouseDesign design : ChefHouseDesign.values()) {
                int score = 0;
                for (Placement placement : placements(anchor, forward, design)) {
                    if (level.m_8055_(placement.pos()).m_60713_(placement.state().m_60734_())) {
                        score++;
                    }
                }
                // The strict comparison keeps the first candidate on ties, in horizontal-plane
                // order and then design order.
                if (best == null || score > best.score()) {
                    best = new HouseReference(anchor, forward, design, score);
                }
            }
        }
        // Fewer than 100 matching blocks counts as no house. If there are no designs at all, best
        // stays null.
        return best != null && best.score() >= 100 ? best : null;
    }

    /**
     * Returns false only when neither the stored reference nor detection from the home gives a
     * house. Otherwise it clears the house and returns true.
     */
    public static boolean demolish(ServerLevel level, ChefEntity requestedChef) {
        HouseReference house = requestedChef.houseReference();
        if (house == null && requestedChef.kitchenHome() != null) {
            house = detectHouse(level, requestedChef.kitchenHome());
        }
        if (house == null) {
            return false;
        }

        Direction front = house.forward();
        Direction right = front.m_122427_();
        // Maps each world position to its planned block type only; state properties play no part
        // in removal.
        Map<BlockPos, Block> plannedBlocks = new LinkedHashMap<>();
        for (Placement placement : placements(house.anchor(), front, house.design())) {
            plannedBlocks.put(placement.pos(), placement.state().m_60734_());
        }

        BlockPos cornerA = house.anchor().m_5484_(right, -HALF_WIDTH);
        BlockPos cornerB = house.anchor().m_5484_(right, HALF_WIDTH).m_5484_(front, DEPTH - 1).m_6630_(HEIGHT - 1);
        // The far corner is pushed out by one so the box covers the last block fully, and the
        // search box below grows by a further block on each side.
        AABB bounds = new AABB(cornerA, cornerB.m_7918_(1, 1, 1));
        UUID kitchenId = requestedChef.controllerId();
        // With no controller id, only the requested chef is gathered; otherwise every chef
        // controlled by the same kitchen id within the box is gathered too.
        List<ChefEntity> chefs = level.m_6443_(ChefEntity.class, bounds.m_82400_(1.0),
            chef -> chef == requestedChef || kitchenId != null && chef.controlledBy(kitchenId));
        // Chefs are prepared before any block is removed and handled last, after the loop, so they
        // see the house while it is still intact.
        chefs.forEach(ChefEntity::prepareForDemolition);
        for (int x = -HALF_WIDTH; x <= HALF_WIDTH; x++) {
            for (int z = 0; z < DEPTH; z++) {
                for (int y = 0; y < HEIGHT; y++) {
                    BlockPos pos = house.anchor().m_5484_(right, x).m_5484_(front, z).m_6630_(y);
                    Block current = level.m_8055_(pos).m_60734_();
                    BlockEntity blockEntity = level.m_7702_(pos);
                    // Marks storage, menu boards and the station tied to this kitchen id so the
                    // policy can treat them apart from plain blocks.
                    boolean linkedKitchenBlock = kitchenId != null && (
                        blockEntity instanceof ChefStorageBlockEntity storage && storage.belongsTo(kitchenId)
                            || blockEntity instanceof MenuBoardBlockEntity board && board.belongsTo(kitchenId)
                            || blockEntity instanceof ChefStationBlockEntity station && station.stationId().equals(kitchenId)
                    );
                    if (shouldRemoveBlock(pos, current, plannedBlocks, linkedKitchenBlock)) {
                        level.m_7471_(pos, false);
                    }
                }
            }
        }
        chefs.forEach(ChefEntity::m_146870_);
        return true;
    }

    /**
     * Off-plan positions give a null planned block, so the second flag is true only if current is
     * also null; the decision itself belongs to DemolitionPolicy.
     */
    static boolean shouldRemoveBlock(BlockPos pos, Block current, Map<BlockPos, Block> plannedBlocks, boolean linkedKitchenBlock) {
        Block planned = plannedBlocks.get(pos);
        return DemolitionPolicy.shouldRemove(
            planned != null,
            current == planned,
            linkedKitchenBlock
        );
    }

    /**
     * Returns null when no house is detected. Otherwise it brings the world in line with the
     * current plan in three independent steps and returns the detected house.
     */
    public static HouseReference upgradeExistingHouse(ServerLevel level, BlockPos kitchenHome) {
        HouseReference house = detectHouse(level, kitchenHome);
        if (house == null) {
            return null;
        }

        // Only planned window openings that still hold the palette's wall block are replaced, so
        // anything else the player put there is left alone.
        for (Placement placement : placements(house.anchor(), house.forward(), house.design())) {
            if (!placement.state().m_60713_(Blocks.f_50185_)) {
                continue;
            }
            BlockState current = level.m_8055_(placement.pos());
            if (current.m_60713_(house.design().palette().wall())) {
                level.m_7731_(placement.pos(), Blocks.f_50185_.m_49966_(), 3);
            }
        }

        BlockPos targetPantry = localToWorld(house, -1, 1, 4);
        BlockPos targetMenu = localToWorld(house, 0, 1, 4);
        BlockPos targetCabinet = localToWorld(house, 1, 1, 4);
        // The row move runs only if the row is not yet in place and all three targets hold the
        // block the plan uses for the table. It also needs all three old spots to hold their
        // original blocks.
        boolean alreadyMoved = level.m_8055_(targetPantry).m_60713_(ChefRegistry.INGREDIENT_PANTRY.get())
            && level.m_8055_(targetMenu).m_60713_(ChefRegistry.MENU_BOARD.get())
            && level.m_8055_(targetCabinet).m_60713_(ChefRegistry.SERVING_CABINET.get());
        boolean preparedOakRow = level.m_8055_(targetPantry).m_60713_(Blocks.f_50705_)
            && level.m_8055_(targetMenu).m_60713_(Blocks.f_50705_)
            && level.m_8055_(targetCabinet).m_60713_(Blocks.f_50705_);
        if (!alreadyMoved && preparedOakRow) {
            BlockPos oldPantry = localToWorld(house, -5, 1, 4);
            BlockPos oldCabinet = localToWorld(house, 5, 1, 4);
            BlockPos oldMenu = localToWorld(house, -5, 1, 8);
            if (level.m_8055_(oldPantry).m_60713_(ChefRegistry.INGREDIENT_PANTRY.get())
                && level.m_8055_(oldMenu).m_60713_(ChefRegistry.MENU_BOARD.get())
                && level.m_8055_(oldCabinet).m_60713_(ChefRegistry.SERVING_CABINET.get())) {
                moveBlockEntity(level, oldPantry, targetPantry, ChefRegistry.INGREDIENT_PANTRY.get());
                moveBlockEntity(level, oldMenu, targetMenu, ChefRegistry.MENU_BOARD.get());
                moveBlockEntity(level, oldCabinet, targetCabinet, ChefRegistry.SERVING_CABINET.get());
                // Refills the old spots with what localPlan now puts at (-5,1,4), (-5,1,8) and
                // (5,1,4), so the result matches the plan.
                level.m_7731_(oldPantry, Blocks.f_50618_.m_49966_(), 3);
                level.m_7731_(oldMenu, Blocks.f_50078_.m_49966_(), 3);
                level.m_7731_(oldCabinet, house.design().palette().counter().m_49966_(), 3);
            }
        }

        BlockPos stationPos = localToWorld(house, 5, 1, 8);
        // The station is set only if the current state passes this check; any other block at that
        // spot is kept.
        if (level.m_8055_(stationPos).m_60795_()) {
            level.m_7731_(stationPos, ChefRegistry.CHEF_STATION.get().m_49966_(), 3);
        }
        return house;
    }

    /**
     * Uses the same mapping as placements but skips the facing normalisation, so it expects an
     * already normalised facing as stored in the reference.
     */
    private static BlockPos localToWorld(HouseReference house, int x, int y, int z) {
        Direction right = house.forward().m_122427_();
        return house.anchor().m_5484_(right, x).m_5484_(house.forward(), z).m_6630_(y);
    }

    /**
     * The data is copied before the target block is set, and only when both the old and the new
     * entity exist; otherwise the target keeps a fresh entity. The source position is not changed
     * here, and upgradeExistingHouse overwrites it afterward.
     */
    private static void moveBlockEntity(ServerLevel level, BlockPos from, BlockPos to, Block newBlock) {
        BlockEntity oldEntity = level.m_7702_(from);
        CompoundTag data = oldEntity == null ? null : oldEntity.m_187482_();
        if (oldEntity instanceof ChefStorageBlockEntity storage) {
            storage.m_6211_();
        }
        level.m_7731_(to, newBlock.m_49966_(), 3);
        BlockEntity moved = level.m_7702_(to);
        if (data != null && moved != null) {
            moved.m_142466_(data);
            moved.m_6596_();
            // Sends a block update with flag 2 and the same old and new state, so clients pick up
            // the loaded data.
            level.m_7260_(to, level.m_8055_(to), level.m_8055_(to), 2);
        }
    }

    /**
     * Parts are laid down in order (floor, walls, pillars, windows, door, roof, furniture), and
     * each later put replaces an earlier one at the same spot. The map keeps its first insertion
     * order.
     */
    private static Map<LocalPos, BlockState> localPlan(ChefHouseDesign design) {
        ChefHouseDesign.Palette palette = design.palette();
        Map<LocalPos, BlockState> plan = new LinkedHashMap<>();
        for (int x = -HALF_WIDTH; x <= HALF_WIDTH; x++) {
            for (int z = 0; z < DEPTH; z++) {
                // The ring at x of plus or minus 6, z of 0 or z of 10 uses foundation, and the
                // inside uses floor.
                boolean edge = Math.abs(x) == HALF_WIDTH || z == 0 || z == DEPTH - 1;
                put(plan, x, 0, z, edge ? palette.foundation() : palette.floor());
            }
        }
        // A three-wide accent path at x -1 to 1 covers the first three rows from the front.
        for (int z = 0; z <= 2; z++) {
            put(plan, -1, 0, z, palette.accent());
            put(plan, 0, 0, z, palette.accent());
            put(plan, 1, 0, z, palette.accent());
        }
        for (int y = 1; y <= 4; y++) {
            for (int x = -HALF_WIDTH; x <= HALF_WIDTH; x++) {
                // Leaves x 0 at y 1 and 2 of the front wall empty for the door.
                if (x != 0 || y > 2) {
                    put(plan, x, y, 0, palette.wall());
                }
                put(plan, x, y, DEPTH - 1, palette.wall());
            }
            for (int z = 1; z < DEPTH - 1; z++) {
                put(plan, -HALF_WIDTH, y, z, palette.wall());
                put(plan, HALF_WIDTH, y, z, palette.wall());
            }
        }
        // HALF_WIDTH / 2 is 3, so pillars stand at x -6, -3, 3 and 6 on the front and back walls.
        for (int x : new int[] {-HALF_WIDTH, -HALF_WIDTH / 2, HALF_WIDTH / 2, HALF_WIDTH}) {
            for (int z : new int[] {0, DEPTH - 1}) {
                for (int y = 1; y <= 4; y++) {
                    put(plan, x, y, z, palette.pillar());
                }
            }
        }
        for (int z : new int[] {0, DEPTH / 2, DEPTH - 1}) {
            for (int x : new int[] {-HALF_WIDTH, HALF_WIDTH}) {
                for (int y = 1; y <= 4; y++) {
                    put(plan, x, y, z, palette.pillar());
                }
            }
        }
        // Window openings in the front, back and side walls.
        for (int x : new int[] {-5, -4, -2, -1, 1, 2, 4, 5}) {
            if (x != 0) {
                put(plan, x, 2, 0, Blocks.f_50185_);
                put(plan, x, 3, 0, Blocks.f_50185_);
            }
        }
        for (int x : new int[] {-5, -4, -2, -1, 1, 2, 4, 5}) {
            put(plan, x, 2, DEPTH - 1, Blocks.f_50185_);
            put(plan, x, 3, DEPTH - 1, Blocks.f_50185_);
        }
        for (int side : new int[] {-HALF_WIDTH, HALF_WIDTH}) {
            for (int z : new int[] {2, 3, 7, 8}) {
                put(plan, side, 2, z, Blocks.f_50185_);
                put(plan, side, 3, z, Blocks.f_50185_);
            }
        }
        putDoor(plan, 0, 1, 0, palette.door());
        for (int x = -HALF_WIDTH; x <= HALF_WIDTH; x++) {
            // The roof peaks in the middle. For x 0 the top is 5 + 6/2 = 8, for x of plus or minus
            // 1 it is 5 + 5/2 = 7 by integer division, and at the side walls it is 5.
            int top = 5 + (HALF_WIDTH - Math.abs(x)) / 2;
            for (int z = 0; z < DEPTH; z++) {
                for (int y = 5; y <= top; y++) {
                    put(plan, x, y, z, palette.roof());
                }
            }
            for (int y = 5; y < top; y++) {
                // Below the top, the front and back gable faces alternate wall and accent by the
                // parity of x + y.
                put(plan, x, y, 0, ((x + y) & 1) == 0 ? palette.wall() : palette.accent());
                put(plan, x, y, DEPTH - 1, ((x + y) & 1) == 0 ? palette.wall() : palette.accent());
            }
        }
        // The column at x 4, z 9 rises through the roof, whose top there is 6, and is capped at y
        // 8.
        for (int y = 5; y <= 7; y++) {
            put(plan, 4, y, DEPTH - 2, palette.accent());
        }
        put(plan, 4, 8, DEPTH - 2, Blocks.f_50683_);

        // Pantry, menu board and serving cabinet in one row.
        put(plan, -1, 1, 4, ChefRegistry.INGREDIENT_PANTRY.get());
        put(plan, 0, 1, 4, ChefRegistry.MENU_BOARD.get());
        put(plan, 1, 1, 4, ChefRegistry.SERVING_CABINET.get());

        put(plan, -5, 1, 4, Blocks.f_50618_);
        put(plan, 5, 1, 4, palette.counter());
        put(plan, -5, 1, 8, Blocks.f_50078_);
        // Chef station in the back corner.
        put(plan, 5, 1, 8, ChefRegistry.CHEF_STATION.get());

        // Back kitchen counter, using Farmer's Delight blocks when that mod is present.
        for (int x = -4; x <= 3; x++) {
            put(plan, x, 1, 9, palette.counter());
        }
        put(plan, -4, 1, 9, Blocks.f_50091_);
        // The second-level items sit at y 2, on top of the counter row.
        put(plan, -3, 2, 9, optionalBlock("farmersdelight:cutting_board", Blocks.f_50167_));
        put(plan, -1, 1, 9, optionalBlock("farmersdelight:stove", Blocks.f_50619_));
        put(plan, -1, 2, 9, optionalBlock("farmersdelight:cooking_pot", Blocks.f_50256_));
        put(plan, 1, 1, 9, Blocks.f_50619_);
        put(plan, 3, 1, 9, Blocks.f_50618_);

        // Central prep counter, and a table with a seat on each side.
        for (int x = -2; x <= 2; x++) {
            put(plan, x, 1, 5, palette.counter());
        }
        put(plan, -1, 2, 5, optionalBlock("farmersdelight:cutting_board", Blocks.f_50167_));
        put(plan, 1, 2, 5, Blocks.f_50245_);
        for (int x = 2; x <= 4; x++) {
            put(plan, x, 1, 7, Blocks.f_50705_);
        }
        // The seats face north and south from either side of the table at z 7, and each is turned
        // with the house by placements.
        putFacing(plan, 3, 1, 6, Blocks.f_50086_, Direction.NORTH);
        putFacing(plan, 3, 1, 8, Blocks.f_50086_, Direction.SOUTH);
        put(plan, -4, 1, 7, Blocks.f_50078_);
        put(plan, -4, 1, 6, Blocks.f_50618_);

        // Ceiling decorations.
        for (int x : new int[] {-3, 0, 3}) {
            put(plan, x, 4, 3, Blocks.f_50184_);
            put(plan, x, 3, 3, Blocks.f_50681_);
        }
        put(plan, 0, 4, 7, Blocks.f_50184_);
        put(plan, 0, 3, 7, Blocks.f_50681_);

        return plan;
    }

    /**
     * NORTH and any other value fall through to no rotation.
     */
    private static Rotation rotationFromNorth(Direction direction) {
        return switch (direction) {
            case EAST -> Rotation.CLOCKWISE_90;
            case SOUTH -> Rotation.CLOCKWISE_180;
            case WEST -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /**
     * Falls back when the id does not parse or the registry lookup finds nothing. A lookup that
     * returns the block compared in the filter also counts as missing.
     */
    private static Block optionalBlock(String id, Block fallback) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        if (key == null) {
            return fallback;
        }
        return BuiltInRegistries.f_256975_.m_6612_(key)
            .filter(block -> block != Blocks.f_50016_)
            .orElse(fallback);
    }

    private static void put(Map<LocalPos, BlockState> plan, int x, int y, int z, Block block) {
        plan.put(new LocalPos(x, y, z), block.m_49966_());
    }

    private static void putFacing(Map<LocalPos, BlockState> plan, int x, int y, int z, Block block, Direction facing) {
        BlockState state = block.m_49966_();
        // Blocks without this facing property keep their default state.
        if (state.m_61138_(HorizontalDirectionalBlock.f_54117_)) {
            state = state.m_61124_(HorizontalDirectionalBlock.f_54117_, facing);
        }
        plan.put(new LocalPos(x, y, z), state);
    }

    /**
     * If the block lacks the half or facing property, nothing is put, and the doorway stays empty.
     * Otherwise it writes a lower half and an upper half one block above, both facing north before
     * rotation.
     */
    private static void putDoor(Map<LocalPos, BlockState> plan, int x, int y, int z, Block block) {
        BlockState state = block.m_49966_();
        if (!state.m_61138_(DoorBlock.f_52730_) || !state.m_61138_(HorizontalDirectionalBlock.f_54117_)) {
            return;
        }
        state = state.m_61124_(HorizontalDirectionalBlock.f_54117_, Direction.NORTH);
        plan.put(new LocalPos(x, y, z), state.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER));
        plan.put(new LocalPos(x, y + 1, z), state.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
    }
}
