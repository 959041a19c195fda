/*
 * Plays whole-house scenarios. Each test starts a fresh flat world through Game.start and usually
 * builds the Brick Bistro with Game.buildHouse. It then acts as the player and ticks the world
 * before asserting on blocks, entities, dropped items and chat. Positions are given in house space
 * through at, so the pantry is at (-1, 1, 4), the menu board at (0, 1, 4), the cabinet at (1, 1,
 * 4) and the station at (5, 1, 8). Of the helpers, only place ticks the world; the rest only read
 * or set up state.
 */
package dev.obviria.chefshouse;

import static org.junit.jupiter.api.Assertions.*;

import dev.obviria.chefshouse.blockentity.ChefStationBlockEntity;
import dev.obviria.chefshouse.blockentity.ChefStorageBlockEntity;
import dev.obviria.chefshouse.blockentity.MenuBoardBlockEntity;
import dev.obviria.chefshouse.cooking.ChefCookingEngine;
import dev.obviria.chefshouse.entity.ChefEntity;
import dev.obviria.chefshouse.world.ChefWorldData;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Demolition, wrench recovery, legacy chefs and houses, protection and saving, played through the host. */
class HouseLifeTest {
    /** A block of the Brick Bistro built facing north at the marker: x right, y up, z forward. */
    static BlockPos at(int x, int y, int z) { return new BlockPos(x, 1 + y, -z); }
    static BlockState state(Host host, int x, int y, int z) { return host.level.m_8055_(at(x, y, z)); }
    static boolean is(Host host, int x, int y, int z, Block block) { return state(host, x, y, z).m_60713_(block); }
    /**
     * The unchecked cast defers any type mismatch to the caller's assignment, where it throws
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    static <T> T be(Host host, BlockPos pos) { return (T) host.level.m_7702_(pos); }
    /**
     * Builds the translatable component for the key under message.chefs_house and takes its
     * string, so assertions compare against whatever text the language data gives.
     */
    static String msg(String key) { return Component.m_237115_("message.chefs_house." + key).getString(); }
    /**
     * Returns the newest message; with no messages, get(-1) throws IndexOutOfBoundsException.
     */
    static String last(Host host) { List<String> all = host.messages(); return all.get(all.size() - 1); }
    static List<ChefEntity> chefs(Host host) {
        // Removed chefs are filtered out, so a chef taken away by demolition no longer counts even
        // if the list still holds it.
        return host.level.entities().stream().filter(e -> e instanceof ChefEntity && !e.isRemoved()).map(ChefEntity.class::cast).toList();
    }
    static int dropped(Host host, Item item) {
        // Adds up m_41613_ of the stack of every matching ItemEntity that is not removed.
        return host.level.entities().stream().filter(e -> e instanceof ItemEntity i && !e.isRemoved() && i.getItem().m_150930_(item))
                .mapToInt(e -> ((ItemEntity) e).getItem().m_41613_()).sum();
    }
    /** The player puts 5 porkchops and 5 wheat into a storage block's first slots. */
    static void stock(Host host, BlockPos pos) {
        ChefStorageBlockEntity storage = be(host, pos);
        storage.m_6836_(0, new ItemStack(Items.f_42485_, 5));
        storage.m_6836_(1, new ItemStack(Items.f_42405_, 5));
    }
    /** A legacy chef: a villager that an older version tagged, joining the level. */
    static Villager villager(Host host, double x, double y, double z, String name) {
        Villager villager = EntityType.VILLAGER.m_20615_(host.level);
        villager.m_7678_(x, y, z, 0, 0);
        // The tag is set before the villager joins the level, so it is already tagged when added.
        villager.getPersistentData().m_128379_("ChefsHouseChef", true);
        // A null name leaves the villager unnamed, which the conversion test expects to become the
        // default name Chef.
        if (name != null) villager.m_6593_(Component.m_237113_(name));
        host.level.m_7967_(villager);
        return villager;
    }
    /** At the job's last step: working the crafting table (the first step smokes at the smoker). */
    static boolean crafting(ChefEntity chef) { return chef.isCookingAtWorkstation() && chef.workAction() == ChefCookingEngine.WorkAction.CRAFTING; }
    /** The player places the held stack on the ground at x, z and the world ticks once. */
    static void place(Host host, ItemStack stack, int x, int z) {
        // Sneaking is cleared first so an earlier sneak(true) does not change how the placement is
        // used.
        host.sneak(false);
        host.hold(stack);
        // The clicked block is at y 0 and the new block lands at y 1 above it, which is where
        // placeStation reads it back.
        host.use(new BlockPos(x, 0, z), Direction.UP);
        host.tick(1);
    }
    /** A chef station placed from an item that carries the station id {@code id}, as /give with NBT makes it; answers the id it takes. */
    static UUID placeStation(Host host, UUID id, int x, int z) {
        ItemStack stack = new ItemStack(ChefRegistry.CHEF_STATION.get());
        // The placed station may take this id or a new one; callers compare the returned id with
        // the one given.
        stack.m_41784_().m_128362_("ChefStationId", id);
        place(host, stack, x, z);
        return ((ChefStationBlockEntity) be(host, new BlockPos(x, 1, z))).stationId();
    }

    @Test
    void demolishRemovesTheHouseItsKitchenAndChefsButKeepsChangedBlocks() {
        Host host = Game.start();
        host.recipe("crafting_shapeless", "cooked_porkchop", "porkchop", "wheat");
        ChefEntity chef = Game.buildHouse(host, "Brick Bistro", 0);
        CompoundTag copy = chef.saveWithId(); // a second chef of this kitchen, as a duplicated entity loads
        // A fresh UUID makes the copy a separate entity from chef, so the level ends up with two
        // chefs of one kitchen.
        copy.m_128362_("UUID", UUID.randomUUID());
        host.level.m_7967_(EntityType.loadEntity(copy, host.level));
        stock(host, at(-1, 1, 4));
        // Ticks until every chef works, stopping after 400 ticks so a chef that never starts does
        // not hang the test.
        for (int i = 0; i < 400 && !chefs(host).stream().allMatch(ChefEntity::isWorking); i++) host.tick(1);
        // at(-6, 1, 1) is BlockPos (-6, 2, -1); changing it models a player's edit, which
        // demolition must leave.
        host.level.m_7731_(at(-6, 1, 1), Blocks.f_50652_.m_49966_(), 3); // the player's change
        host.hold(new ItemStack(ChefRegistry.CHEFS_HOUSE_BLUEPRINT.get()));
        // Demolition takes two sneaking uses on the chef while holding the blueprint: the first
        // only arms it, the second carries it out.
        host.sneak(true);
        host.interact(chef);
        assertEquals(msg("demolition_armed"), last(host));
        host.interact(chef);
        assertEquals(msg("demolition_complete"), last(host));
        assertTrue(is(host, -6, 1, 1, Blocks.f_50652_));
        // Each of these house-space spots, including all three kitchen blocks at z 4 and the
        // station at (5, 1, 8), must be empty afterwards.
        for (int[] p : new int[][] {{-6, 1, 2}, {0, 0, 5}, {-1, 1, 4}, {0, 1, 4}, {1, 1, 4}, {5, 1, 8}, {-4, 1, 9}})
            assertTrue(state(host, p[0], p[1], p[2]).m_60795_());
        // The copied chef goes too, since it belongs to the same kitchen.
        assertEquals(List.of(), chefs(host));
        // The pantry's 5 porkchops and 5 wheat are dropped in full rather than lost with the
        // block.
        assertEquals(5, dropped(host, Items.f_42485_));
        assertEquals(5, dropped(host, Items.f_42405_));
    }

    @Test
    void demolitionAnswersPlainClicksLateConfirmationsAndChefsWithoutAHouse() {
        Host host = Game.start();
        ChefEntity chef = Game.buildHouse(host, "Brick Bistro", 0);
        host.hold(new ItemStack(ChefRegistry.CHEFS_HOUSE_BLUEPRINT.get()));
        host.interact(chef);
        // Without sneaking, the blueprint on the chef only points the player to the menu board.
        assertEquals(msg("use_menu_board"), last(host));
        host.sneak(true);
        host.interact(chef);
        // After 301 ticks the first arming has lapsed, so the next use arms again instead of
        // demolishing, and the menu board still stands.
        host.tick(301);
        host.interact(chef);
        assertEquals(msg("demolition_armed"), last(host));
        assertTrue(is(host, 0, 1, 4, ChefRegistry.MENU_BOARD.get()));
        // A tagged villager far from the house, at (15.5, 15.5), gives a chef with no house to
        // demolish.
        villager(host, 15.5, 1, 15.5, null);
        host.tick(1);
        ChefEntity lone = chefs(host).stream().filter(c -> c != chef).findFirst().orElseThrow();
        host.interact(lone);
        // The player is still sneaking with the blueprint. Two uses would demolish a housed chef;
        // here the second reports failure and the chef stays.
        host.interact(lone);
        assertEquals(msg("demolition_failed"), last(host));
        assertFalse(lone.isRemoved());
    }

    @Test
    void wrenchRecoversKitchenBlocksIntoTheInventoryWithStorageContents() {
        Host host = Game.start();
        Item wrench = Host.item("create:wrench");
        Game.buildHouse(host, "Brick Bistro", 0);
        stock(host, at(-1, 1, 4));
        List<ItemStack> items = host.player.m_150109_().items;
        host.hold(new ItemStack(wrench));
        host.sneak(true);
        // Sneak-using the wrench on the pantry and then on the station removes both blocks into
        // the inventory.
        host.use(at(-1, 1, 4), Direction.UP);
        host.use(at(5, 1, 8), Direction.UP);
        assertTrue(state(host, -1, 1, 4).m_60795_() && state(host, 5, 1, 8).m_60795_());
        // Nothing is dropped, because the pantry's porkchops travel inside the pantry item, as the
        // end of the test checks.
        assertEquals(0, dropped(host, Items.f_42485_));
        ItemStack pantry = items.stream().filter(s -> s.m_150930_(ChefRegistry.INGREDIENT_PANTRY.get().m_5456_())).findFirst().orElseThrow();
        assertTrue(items.stream().anyMatch(s -> s.m_150930_(ChefRegistry.CHEF_STATION.get().m_5456_())));
        // The wrench leaves this block alone; it still holds f_50091_.
        host.use(at(-4, 1, 9), Direction.UP);
        assertTrue(is(host, -4, 1, 9, Blocks.f_50091_));
        // Every slot but the first gets a full stack, so the next recovered block has no room and
        // is dropped as one item entity.
        for (int i = 1; i < items.size(); i++) items.set(i, new ItemStack(Items.f_42398_, 64));
        host.use(at(1, 1, 4), Direction.UP);
        assertEquals(1, dropped(host, ChefRegistry.SERVING_CABINET.get().m_5456_()));
        // With some other item held instead of the wrench, the use leaves the menu board standing.
        host.hold(new ItemStack(Items.f_42398_));
        host.use(at(0, 1, 4), Direction.UP);
        assertTrue(is(host, 0, 1, 4, ChefRegistry.MENU_BOARD.get()));
        // Placing the recovered pantry elsewhere restores its contents: slots 0 and 1 read back as
        // the stocked stacks.
        place(host, pantry, 10, 10);
        ChefStorageBlockEntity placed = be(host, new BlockPos(10, 1, 10));
        assertEquals("5 porkchop", placed.m_8020_(0).toString());
        assertEquals("5 wheat", placed.m_8020_(1).toString());
    }

    @Test
    void legacyVillagerChefsBecomeChefsOnTheNextServerTask() {
        Host host = Game.start();
        // Two tagged villagers, one of them named; neither is a chef until the next tick.
        villager(host, 10.5, 1, 10.5, "Remy");
        villager(host, -10.5, 1, 10.5, null);
        assertEquals(List.of(), chefs(host));
        host.tick(1);
        assertTrue(host.level.entities().stream().noneMatch(Villager.class::isInstance));
        // The test relies on the entity list keeping spawn order, so the first chef comes from the
        // first villager.
        ChefEntity remy = chefs(host).get(0), other = chefs(host).get(1);
        assertEquals("Remy", remy.m_7770_().getString());
        assertEquals("Chef", other.m_7770_().getString());
        // The kitchen home is the villager's block position: (10.5, 1, 10.5) floors to (10, 1,
        // 10).
        assertEquals(new BlockPos(10, 1, 10), remy.kitchenHome());
        // m_20275_ to the villager's old spot stays under 1, so the chef takes the villager's
        // place.
        assertTrue(remy.m_20275_(10.5, 1, 10.5) < 1);
        // The ChefsHouseChef tag carries over to the chef.
        assertTrue(remy.getPersistentData().m_128471_("ChefsHouseChef"));
    }

    @Test
    void taggedEntitiesAndChefsTakeNoDamageAndDoNotDie() {
        Host host = Game.start();
        Villager villager = EntityType.VILLAGER.m_20615_(host.level);
        host.level.m_7967_(villager);
        // Unlike villager(), the tag is added after joining the level, so protection goes by the
        // tag at the time of the hit.
        villager.getPersistentData().m_128379_("ChefsHouseChef", true);
        // For the tagged villager, m_6469_ answers false, and after m_6074_ its health still reads
        // 20 and m_6084_ stays true.
        assertFalse(villager.m_6469_(new DamageSource("generic"), 5));
        villager.m_6074_();
        assertEquals(20, villager.getHealth());
        assertTrue(villager.m_6084_());
        ChefEntity chef = Game.buildHouse(host, "Brick Bistro", 0);
        assertFalse(chef.m_6469_(new DamageSource("generic"), 5));
        // Even after m_21153_(4), m_6074_ leaves the chef reading 20.
        chef.m_21153_(4);
        chef.m_6074_();
        assertEquals(20, chef.getHealth());
        assertTrue(chef.m_6084_());
    }

    @Test
    void anOlderHouseIsUpgradedAroundItsUnlinkedChef() {
        Host host = Game.start();
        Game.buildHouse(host, "Brick Bistro", 0);
        // As an older version left it: walls in the windows, the kitchen blocks at their old spots, oak planks in the row, no station.
        BlockState wall = state(host, -6, 1, 2);
        // Without its station, the house has nothing to link the chef to until the upgrade adds
        // one.
        host.level.m_7471_(at(5, 1, 8), false);
        // Scans the whole house box in house space (x -6..6, y 0..8, z 0..10) and walls up each
        // f_50185_ block.
        for (int x = -6; x <= 6; x++) for (int y = 0; y < 9; y++) for (int z = 0; z < 11; z++)
            if (is(host, x, y, z, Blocks.f_50185_)) host.level.m_7731_(at(x, y, z), wall, 3);
        // The three kitchen spots at z 4 get f_50705_, and the kitchen blocks move to x -5 and x
        // 5.
        for (int x = -1; x <= 1; x++) host.level.m_7731_(at(x, 1, 4), Blocks.f_50705_.m_49966_(), 3);
        host.level.m_7731_(at(-5, 1, 4), ChefRegistry.INGREDIENT_PANTRY.get().m_49966_(), 3);
        host.level.m_7731_(at(5, 1, 4), ChefRegistry.SERVING_CABINET.get().m_49966_(), 3);
        host.level.m_7731_(at(-5, 1, 8), ChefRegistry.MENU_BOARD.get().m_49966_(), 3);
        // The stock goes into the pantry at (-5, 1, 4) and must later show up in the pantry at
        // (-1, 1, 4).
        stock(host, at(-5, 1, 4));
        assertEquals(List.of(), chefs(host));
        // The villager's BlockPos is (0, 2, -5), which is at(0, 1, 5), inside the house.
        villager(host, 0.5, 2, -4.5, null);
        host.tick(41);
        ChefEntity chef = chefs(host).get(0);
        // The upgrade puts f_50185_ back in wall spots such as (-5, 2, 0) and (6, 3, 8), moves the
        // kitchen blocks to their row at z 4, and leaves f_50618_ and f_50078_ at the old spots.
        assertTrue(is(host, -5, 2, 0, Blocks.f_50185_) && is(host, 6, 3, 8, Blocks.f_50185_));
        assertTrue(is(host, 0, 1, 4, ChefRegistry.MENU_BOARD.get()) && is(host, 1, 1, 4, ChefRegistry.SERVING_CABINET.get()));
        assertTrue(is(host, -5, 1, 4, Blocks.f_50618_) && is(host, -5, 1, 8, Blocks.f_50078_));
        assertEquals("5 porkchop", ((ChefStorageBlockEntity) be(host, at(-1, 1, 4))).m_8020_(0).toString());
        ChefStationBlockEntity station = be(host, at(5, 1, 8));
        // A station is added at (5, 1, 8), and the chef is linked to its id.
        assertTrue(chef.controlledBy(station.stationId()));
    }

    @Test
    void aReloadedWorldKeepsItsKitchenAndTheChefResumesItsJob() {
        Host host = Game.start();
        Host.item("rabbit_stew", 10, 1, null);
        host.recipe("smoking", "cooked_porkchop", "porkchop");
        // Two steps: smoke the porkchop, then craft it with wheat into rabbit stew, so the job has
        // a step before the crafting table.
        host.recipe("crafting_shapeless", "rabbit_stew", "cooked_porkchop", "wheat");
        ChefEntity cook = Game.buildHouse(host, "Brick Bistro", 0);
        stock(host, at(-1, 1, 4));
        // Runs until the chef reaches the crafting step, for at most 600 ticks.
        for (int i = 0; i < 600 && !crafting(cook); i++) host.tick(1);
        assertTrue(crafting(cook));
        UUID id = ((ChefStationBlockEntity) be(host, at(5, 1, 8))).stationId();
        // The reload happens mid-job, so the chef's step, the station id, the board status and the
        // pantry contents must all survive it.
        host.reload();
        ChefEntity chef = chefs(host).get(0);
        assertTrue(crafting(chef));
        assertTrue(chef.controlledBy(id));
        MenuBoardBlockEntity board = be(host, at(0, 1, 4));
        assertEquals("cooking", board.status());
        ChefStorageBlockEntity pantry = be(host, at(-1, 1, 4)), cabinet = be(host, at(1, 1, 4));
        // One porkchop is already out of the pantry for this job, leaving 4.
        assertEquals("4 porkchop", pantry.m_8020_(0).toString());
        // Up to 400 more ticks for the dish to reach the cabinet's first slot.
        for (int i = 0; i < 400 && cabinet.m_8020_(0).m_41619_(); i++) host.tick(1);
        assertEquals("1 rabbit_stew", cabinet.m_8020_(0).toString());
        assertEquals(1, board.timesCooked(cabinet.m_8020_(0).m_41720_()));
        assertEquals("cooked", board.status());
        ChefStationBlockEntity station = be(host, at(5, 1, 8));
        assertEquals(id, station.stationId());
        // The job is over: the station stays linked, but the chef no longer works.
        assertTrue(station.hasLinkedChef() && !chef.isWorking());
    }

    @Test
    void stationIdsAreRenewedWhenDismissedOrBoundElsewhere() {
        Host host = Game.start();
        ChefEntity chef = Game.buildHouse(host, "Brick Bistro", 0);
        host.tick(1);
        UUID id = ((ChefStationBlockEntity) be(host, at(5, 1, 8))).stationId();
        // A second station from an item carrying an id already in use gets a different id, and the
        // original station keeps its own.
        assertNotEquals(id, placeStation(host, id, 15, 15));
        assertEquals(id, ((ChefStationBlockEntity) be(host, at(5, 1, 8))).stationId());
        host.level.entities().remove(chef); // its chunk unloads
        host.hold(new ItemStack(Host.item("create:wrench")));
        host.sneak(true);
        // Recovering the station by wrench records its id as dismissed in ChefWorldData, and the
        // reload keeps that record.
        host.use(at(5, 1, 8), Direction.UP);
        host.reload();
        assertTrue(ChefWorldData.get(host.level).isDismissed(id));
        // Even with no station using it any more, a dismissed id is not handed out again.
        UUID fresh = placeStation(host, id, -15, 15);
        assertNotEquals(id, fresh);
    }

    @Test
    void detectHouseNeedsAHundredMatchingBlocks() {
        Host host = Game.start();
        Game.buildHouse(host, "Brick Bistro", 0);
        int kept = 0; // keeps 99 of the built blocks, then puts one back
        BlockPos last = null;
        BlockState lastState = null;
        for (int y = 0; y < 9; y++) for (int x = -6; x <= 6; x++) for (int z = 0; z < 11; z++) {
            if (state(host, x, y, z).m_60795_()) continue;
            // Counts non-air blocks in y, x, z order. kept reaches 100 on the 100th block, so
            // exactly 99 stay; every later block is removed and the last one is kept in last and
            // lastState.
            if (++kept < 100) continue;
            last = at(x, y, z);
            lastState = state(host, x, y, z);
            host.level.m_7471_(last, false);
        }
        villager(host, 0.5, 2, -4.5, null);
        host.tick(41);
        ChefEntity chef = chefs(host).get(0);
        // With 99 matching blocks, the chef gets no house reference.
        assertNull(chef.houseReference());
        // Restoring one block makes 100; within 40 more ticks the house is found and its station
        // is rebuilt at (5, 1, 8).
        host.level.m_7731_(last, lastState, 3);
        host.tick(40);
        assertNotNull(chef.houseReference());
        assertTrue(is(host, 5, 1, 8, ChefRegistry.CHEF_STATION.get()));
    }
}
