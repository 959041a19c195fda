/*
 * Cooks real recipes in a freshly built house and follows the chef through the board's status.
 * kitchen starts a world, loads recipe lists and, when asked, the Farmer's Delight cutting setup.
 * It then builds the house and caches the chef, board, pantry and cabinet in static fields that
 * every helper reads, so it must run first in each test. put fills a storage, run ticks until the
 * board reaches a status while logging the blocks the chef looks at and what it holds at a
 * workstation, and contents, visits and held are compared with the expected outcome. Items are
 * registered once, in the static initializer.
 */
package dev.obviria.chefshouse.cooking;

import static org.junit.jupiter.api.Assertions.*;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.Game;
import dev.obviria.chefshouse.blockentity.ChefStationBlockEntity;
import dev.obviria.chefshouse.blockentity.ChefStorageBlockEntity;
import dev.obviria.chefshouse.blockentity.MenuBoardBlockEntity;
import dev.obviria.chefshouse.entity.ChefEntity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Cooking in a built house: the chef's trips from the pantry through the stations to the cabinet, the menu board's rules and status, a chef summoned after a dismiss, the storages as chests. */
class CookingTest {
    /** The game's foods and items: id, nutrition, max stack, crafting remainder. */
    static final String[] ITEMS = {"pumpkin_pie 8", "egg 0 16", "honey_bottle 6 16 glass_bottle", "potato 1", "baked_potato 5", "rabbit 3",
        "cooked_rabbit 5", "carrot 3", "rabbit_stew 10 1", "mushroom_stew 6 1", "bread 5", "farmersdelight:bacon 2",
        "farmersdelight:bacon_sandwich 10", "farmersdelight:barbecue_stick 10", "farmersdelight:iron_knife 0 1"};
    /** Recipes as the data holds them: type, result, ingredients. */
    static final String[] VANILLA = {"crafting_shapeless pumpkin_pie pumpkin sugar egg", "crafting_shapeless sugar sugar_cane",
        "crafting_shapeless sugar*3 honey_bottle", "smelting baked_potato potato", "smoking baked_potato potato",
        "smelting cooked_rabbit rabbit", "smoking cooked_rabbit rabbit", "smelting cooked_porkchop porkchop", "smoking cooked_porkchop porkchop",
        "crafting_shapeless rabbit_stew baked_potato cooked_rabbit bowl carrot brown_mushroom",
        "crafting_shapeless mushroom_stew bowl red_mushroom brown_mushroom"};
    /**
     * Needs farmersDelight first: kitchen recognises this array by identity and registers the
     * cutting setup before loading its recipes.
     */
    static final String[] DELIGHT = {"crafting_shapeless farmersdelight:bacon_sandwich bread farmersdelight:bacon",
        "crafting_shapeless farmersdelight:barbecue_stick stick cooked_porkchop carrot"};
    /**
     * A serializer with no overridden behaviour; it only gives Cutting a serializer that
     * farmersDelight registers under farmersdelight:cutting.
     */
    static final RecipeSerializer<Cutting> CUTTING = new RecipeSerializer<>() {};
    static final TagKey<net.minecraft.world.item.Item> KNIVES = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("farmersdelight", "tools/knives"));
    static {
        // Fields are id, nutrition, then an optional max stack (64 when absent) and an optional
        // crafting remainder: honey_bottle 6 16 glass_bottle gives nutrition 6, stacks of 16, and
        // a glass bottle left after crafting.
        for (String item : ITEMS) {
            String[] f = item.split(" ");
            Host.item(f[0], Integer.parseInt(f[1]), f.length > 2 ? Integer.parseInt(f[2]) : 64, f.length > 3 ? Host.item(f[3]) : null);
        }
    }

    /** Farmer's Delight's cutting recipe: an input and a knife. */
    record Cutting(ResourceLocation getId, Ingredient input, ItemStack result) implements Recipe<Container> {
        /**
         * Index 0 keeps the input and index 1 is replaced by the knives tag, so the recipe needs
         * the item to cut plus any knife.
         */
        public NonNullList<Ingredient> m_7527_() {
            NonNullList<Ingredient> list = NonNullList.m_122780_(2, input);
            list.set(1, Ingredient.m_204132_(KNIVES));
            return list;
        }
        /**
         * Returns the same result stack on every call.
         */
        public ItemStack m_8043_(RegistryAccess access) { return result; }
        public RecipeSerializer<?> m_7707_() { return CUTTING; }
    }

    /**
     * Shared by all the helpers and reset by kitchen for each test.
     */
    static Host host;
    static ChefEntity chef;
    static MenuBoardBlockEntity board;
    static ChefStorageBlockEntity pantry, cabinet;
    /** The blocks the working chef walked up to, in order, and what it held at each workstation. */
    static final List<String> visits = new ArrayList<>();
    /**
     * A sorted set, so each action and held item appears once and the order of events doesn't
     * affect the comparison.
     */
    static final Set<String> held = new TreeSet<>();

    /** A new world with the given data (Farmer's Delight registers before the house is built), the house and its kitchen. */
    static void kitchen(String[]... data) {
        host = Game.start();
        for (String[] recipes : data) {
            // Compared by identity: only the DELIGHT array triggers the Farmer's Delight setup,
            // and that setup runs before its recipes load.
            if (recipes == DELIGHT) farmersDelight();
            load(recipes);
        }
        // The house is built after all recipes, and the chef that buildHouse returns becomes the
        // one run watches.
        chef = Game.buildHouse(host, "Brick Bistro", 0);
        board = (MenuBoardBlockEntity) host.level.m_7702_(at(ChefRegistry.MENU_BOARD.get()));
        pantry = (ChefStorageBlockEntity) host.level.m_7702_(at(ChefRegistry.INGREDIENT_PANTRY.get()));
        cabinet = (ChefStorageBlockEntity) host.level.m_7702_(at(ChefRegistry.SERVING_CABINET.get()));
        // Cleared here so each test's records start empty.
        visits.clear();
        held.clear();
    }

    static void load(String[] recipes) {
        for (String recipe : recipes) {
            String[] r = recipe.split(" ");
            // The first field is the recipe type, the second the result, and the rest its
            // ingredients.
            host.recipe(r[0], r[1], Arrays.copyOfRange(r, 2, r.length));
        }
    }

    /** As Farmer's Delight does: its cutting board, its knife in the knives tag, its cutting serializer, and one cutting recipe. */
    static void farmersDelight() {
        ResourceLocation id = new ResourceLocation("farmersdelight", "cutting_board");
        // Registers the board block, serializer and knives tag only once across tests, since these
        // registries outlive each world; the cutting recipe below is added to every new world.
        if (BuiltInRegistries.f_256975_.m_6612_(id).isEmpty()) {
            BuiltInRegistries.f_256975_.register(id, new Block(BlockBehaviour.Properties.m_284310_()));
            BuiltInRegistries.f_256769_.register(new ResourceLocation("farmersdelight", "cutting"), CUTTING);
            Host.tag("farmersdelight:tools/knives", "farmersdelight:iron_knife");
        }
        host.level.m_7465_().add(new Cutting(new ResourceLocation("farmersdelight", "cutting/porkchop"), Ingredient.m_43929_(Items.f_42485_),
            new ItemStack(Host.item("farmersdelight:bacon"), 2)));
    }

    static BlockPos at(Block block) {
        // Scans the house's box from -7,1,-12 to 7,3,0 and returns the first match, or null when
        // the block is missing.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-7, 1, -12), new BlockPos(7, 3, 0))) if (host.level.m_8055_(p).m_60713_(block)) return p.m_7949_();
        return null;
    }

    /** Puts stacks ("id" or "id*count") into a chest's free slots, as the player's clicks do. */
    static void put(Container chest, String... stacks) {
        for (String stack : stacks) {
            String[] s = stack.split("\\*");
            // Each stack goes into the lowest empty slot.
            int slot = 0;
            while (!chest.m_8020_(slot).m_41619_()) slot++;
            chest.m_6836_(slot, new ItemStack(Host.item(s[0]), s.length > 1 ? Integer.parseInt(s[1]) : 1));
        }
    }

    static String contents(Container chest) {
        List<String> stacks = new ArrayList<>();
        for (int i = 0; i < chest.m_6643_(); i++) if (!chest.m_8020_(i).m_41619_()) stacks.add(name(chest.m_8020_(i)));
        // Sorted so slot order doesn't matter, giving for example [1 glass_bottle, 2 sugar].
        return stacks.stream().sorted().toList().toString();
    }

    /**
     * The count, then the id's path without its namespace, such as 1 iron_knife.
     */
    static String name(ItemStack stack) { return stack.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_(); }

    /** Ticks until the board shows the status, noting the chef's visits; gives the board's dish id. */
    static String run(String status) {
        // Gives up after 900 ticks, and the assert below then fails with the status actually
        // reached.
        for (int t = 0; t < 900 && !board.status().equals(status); t++) {
            host.tick(1);
            // Idle ticks record nothing.
            if (!chef.isWorking()) continue;
            LookControl look = chef.getLookControl();
            BlockPos target = BlockPos.m_274561_(look.getWantedX(), look.getWantedY(), look.getWantedZ());
            String block = BuiltInRegistries.f_256975_.m_7981_(host.level.m_8055_(target).m_60734_()).m_135815_();
            // A looked-at block counts when it passes the under-20 nearness check, is not air, and
            // differs from the last entry. So many ticks at one block add it once, while a later
            // return adds it again, as the rabbit stew route shows.
            if (chef.m_20275_(look.getWantedX(), look.getWantedY(), look.getWantedZ()) < 20 && !block.equals("air")
                && (visits.isEmpty() || !visits.get(visits.size() - 1).equals(block))) visits.add(block);
            // Pairs the workstation action with the stack in the chef's hand.
            if (chef.isCookingAtWorkstation()) held.add(chef.workAction() + " " + name(chef.m_21205_()));
        }
        assertEquals(status, board.status());
        return board.lastCooked();
    }

    /** Runs jobs to their end: each dish with the route its chef took. */
    static Map<String, List<String>> jobs(int count) {
        Map<String, List<String>> routes = new HashMap<>();
        for (int i = 0; i < count; i++) {
            // Visits are cleared per job, so each route covers one dish from start to finish.
            visits.clear();
            run("cooking");
            // Routes are keyed by dish, so two jobs of the same dish would keep only the last
            // route.
            routes.put(run("cooked"), List.copyOf(visits));
        }
        return routes;
    }

    /** The player opens the board, and picks the first food its search box finds. */
    static void pick(String search) {
        host.use(board.m_58899_(), Direction.SOUTH);
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) host.screen();
        // Offsets are measured from the screen's left and top, so the clicks follow the screen
        // wherever it is placed.
        host.click(screen.getGuiLeft() + 130, screen.getGuiTop() + 30);
        host.type(search);
        host.click(screen.getGuiLeft() + 20, screen.getGuiTop() + 81);
    }

    @Test
    void cookingLoopTakesInputsCooksAtTheTableAndFillsTheCabinet() {
        kitchen(VANILLA);
        put(pantry, "pumpkin", "egg", "honey_bottle");
        // The pumpkin pie is the only dish these three inputs can reach, with its sugar made from
        // the honey bottle.
        assertEquals("minecraft:pumpkin_pie", run("cooking"));
        ChefStationBlockEntity station = (ChefStationBlockEntity) host.level.m_7702_(at(ChefRegistry.CHEF_STATION.get()));
        assertEquals(station.stationId(), board.kitchenId());
        assertTrue(chef.isWorking() && chef.controlledBy(board.kitchenId()));
        // Every input has left the pantry by the time cooking starts.
        assertEquals("[]", contents(pantry));
        assertEquals("minecraft:pumpkin_pie", run("cooked"));
        assertEquals(List.of("ingredient_pantry", "crafting_table", "serving_cabinet"), visits);
        // The crafting table's position must have both a sound and particles.
        BlockPos table = at(Blocks.f_50091_);
        assertTrue(host.level.sounds().stream().anyMatch(sound -> sound.pos().equals(table)));
        assertTrue(host.level.particles().stream().anyMatch(p -> BlockPos.m_274561_(p.x(), p.y(), p.z()).equals(table)));
        assertEquals("[1 pumpkin_pie]", contents(cabinet));
        // The sugar came from the honey bottle: its glass bottle and the two spare sugar go back to the pantry.
        assertEquals("[1 glass_bottle, 2 sugar]", contents(pantry));
        // The board counts this dish once.
        assertEquals(1, board.timesCooked(Host.item("pumpkin_pie")));
        assertFalse(chef.isWorking());
    }

    @Test
    void twoDishesOneSingleStepOneSmeltedFirstTakenInTurnBySearchCursor() {
        kitchen(VANILLA);
        put(pantry, "pumpkin*2", "sugar*2", "egg*2", "potato", "rabbit", "carrot", "brown_mushroom");
        // The cursor moves past each dish it starts: the second job is the other dish, though a second pie could be made.
        assertEquals(Map.of("minecraft:pumpkin_pie", List.of("ingredient_pantry", "crafting_table", "serving_cabinet"),
            "minecraft:rabbit_stew", List.of("ingredient_pantry", "smoker", "ingredient_pantry", "smoker", "crafting_table", "serving_cabinet")), jobs(2));
        // After one pie (pumpkin, sugar, egg) and one stew (all the rest), one each of the pie's
        // three inputs is left.
        assertEquals("[1 egg, 1 pumpkin, 1 sugar]", contents(pantry));
        assertEquals("[1 pumpkin_pie, 1 rabbit_stew]", contents(cabinet));
    }

    @Test
    void farmersDelightCutsAtTheCuttingBoardWithTheKnife() {
        kitchen(VANILLA, DELIGHT);
        // The knife is a pantry item like the food, and the engine must find it through the knives
        // tag.
        put(pantry, "bread", "porkchop", "farmersdelight:iron_knife");
        assertEquals("farmersdelight:bacon_sandwich", run("cooking"));
        // Bread and porkchop are taken at the start, while the knife stays in the pantry.
        assertEquals("[1 iron_knife]", contents(pantry));
        run("cooked");
        assertEquals(List.of("ingredient_pantry", "cutting_board", "crafting_table", "serving_cabinet"), visits);
        // The chef holds the knife while cutting and the bacon while crafting.
        assertEquals(Set.of("CUTTING 1 iron_knife", "CRAFTING 1 bacon"), held);
        // Cutting one porkchop yields 2 bacon: one goes into the sandwich, and the spare returns
        // to the pantry with the knife.
        assertEquals("[1 bacon, 1 iron_knife]", contents(pantry));
        assertEquals("[1 bacon_sandwich]", contents(cabinet));
    }

    @Test
    void boardRulesDecideWhatIsCooked() {
        kitchen(VANILLA);
        put(pantry, "pumpkin", "sugar", "egg", "porkchop", "red_mushroom", "brown_mushroom");
        // Default: at least 7 nutrition and no heat-only dish, so neither mushroom stew (6) nor cooked porkchop.
        assertEquals("minecraft:pumpkin_pie", run("cooked"));
        // The porkchop and mushrooms left over are not allowed by the default rules, so the
        // kitchen waits.
        run("missing_ingredients");
        put(pantry, "pumpkin", "sugar", "egg");
        host.use(board.m_58899_(), Direction.SOUTH);
        // One mode click gives blacklist mode, and one minus lowers the minimum to 6, which lets
        // the mushroom stew in.
        host.click("Mode: Default");
        host.click("-");
        // Blacklisting the pie leaves the stew as the only allowed dish with inputs.
        pick("pie");
        assertEquals("minecraft:mushroom_stew", run("cooked"));
        assertEquals(1, board.getMode());
        host.use(board.m_58899_(), Direction.SOUTH);
        // Whitelist mode keeps the filter: the first pick removes the pie, and the second adds the
        // cooked porkchop, which is then the only dish allowed even though it is heat-only.
        host.click("Mode: Blacklist");
        pick("pie");
        pick("porkchop");
        assertEquals("minecraft:cooked_porkchop", run("cooking"));
        run("cooked");
        assertEquals(Set.of("minecraft:cooked_porkchop"), board.filterView());
        // The pie's inputs were never used.
        assertEquals("[1 egg, 1 pumpkin, 1 sugar]", contents(pantry));
    }

    @Test
    void boardShowsWhyTheKitchenCannotCook() {
        kitchen();
        // With no recipes loaded, no food is allowed.
        run("no_allowed_food");
        load(VANILLA);
        run("missing_ingredients");
        put(pantry, "pumpkin", "sugar", "egg");
        BlockPos table = at(Blocks.f_50091_);
        // Breaking the crafting table leaves the pie without a workstation.
        host.level.m_7471_(table, false);
        run("missing_workstation");
        host.level.m_7731_(table, Blocks.f_50091_.m_49966_(), 3);
        // 54 stacks of 64 stone fill all 54 slots of the large-chest cabinet.
        for (int i = 0; i < 54; i++) put(cabinet, "stone*64");
        run("output_full");
        host.level.m_7471_(cabinet.m_58899_(), false);
        run("no_cabinet");
        host.level.m_7471_(pantry.m_58899_(), false);
        run("no_pantry");
        BlockPos station = at(ChefRegistry.CHEF_STATION.get());
        // The player stands near the station to dismiss its chef.
        host.player.m_7678_(2.5, 2, -7.5, 0, 0);
        host.use(station, Direction.UP);
        host.click("Dismiss Chef");
        run("no_chef");
        // Once the station itself is broken, that is reported instead of the missing chef.
        host.level.m_7471_(station, false);
        run("no_station");
    }

    @Test
    void aChefSummonedAfterADismissKeepsItsStationAndCooks() {
        kitchen(VANILLA);
        BlockPos station = at(ChefRegistry.CHEF_STATION.get());
        host.player.m_7678_(2.5, 2, -7.5, 0, 0);
        host.use(station, Direction.UP);
        host.click("Dismiss Chef");
        host.tick(1);
        host.click("Summon Chef");
        // The static chef is swapped for the summoned one so that run watches it.
        chef = (ChefEntity) host.level.entities().stream().filter(e -> e instanceof ChefEntity && !e.isRemoved()).findFirst().orElseThrow();
        put(pantry, "pumpkin", "sugar", "egg");
        assertEquals("minecraft:pumpkin_pie", run("cooked")); // the chef's house check has run by then
        // Exactly one station remains, so the summon reused it rather than adding another.
        assertEquals(1, BlockPos.m_121990_(new BlockPos(-7, 1, -12), new BlockPos(7, 3, 0))
            .filter(p -> host.level.m_8055_(p).m_60713_(ChefRegistry.CHEF_STATION.get())).count());
        assertTrue(chef.controlledBy(((ChefStationBlockEntity) host.level.m_7702_(station)).stationId()));
    }

    @Test
    void pantryAndCabinetOpenAsLargeChestsAndSpillWhenBroken() {
        kitchen();
        for (ChefStorageBlockEntity storage : List.of(pantry, cabinet)) {
            // Each storage opens as a 9x6 chest menu over the block entity itself.
            host.use(storage.m_58899_(), Direction.UP);
            ChestMenu menu = (ChestMenu) host.player.f_36096_;
            assertSame(MenuType.GENERIC_9x6, menu.getType());
            assertSame(storage, menu.getContainer());
            // 40 and 30 carrots go into two slots.
            put(storage, "carrot*40", "carrot*30");
            host.level.m_7471_(storage.m_58899_(), false);
        }
        // Breaking both storages drops 70 carrots each, 140 in all.
        assertEquals(140, host.level.entities().stream().filter(e -> e instanceof ItemEntity)
            .mapToInt(e -> ((ItemEntity) e).getItem().m_41613_()).sum());
    }
}
