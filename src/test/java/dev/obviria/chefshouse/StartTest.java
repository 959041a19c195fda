/*
 * Checks the path from loading to a built house: registration and creative tabs, placing the
 * marker with the blueprint, the marker's screen, the refusals before building, every design in
 * every facing, and how a station item carries its id. Each test starts from Game.start and drives
 * the player through host.use, host.click and host.tick. It reads back the marker block entity,
 * block states and chat messages at positions relative to Game.MARKER.
 */
package dev.obviria.chefshouse;

import static dev.obviria.chefshouse.Game.GROUND;
import static dev.obviria.chefshouse.Game.MARKER;
import static org.junit.jupiter.api.Assertions.*;

import dev.obviria.chefshouse.blockentity.*;
import dev.obviria.chefshouse.building.ChefHouseDesign;
import dev.obviria.chefshouse.building.ChefHouseStructure;
import dev.obviria.chefshouse.client.ConstructionScreen;
import dev.obviria.chefshouse.entity.ChefEntity;
import dev.obviria.chefshouse.network.ChefNetwork;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import standin.Host;

class StartTest {
    /**
     * Labels in ChefHouseDesign.values() order; everyDesignBuildsInEveryFacing pairs DESIGNS[i]
     * with values()[i], so the two must stay aligned.
     */
    static final String[] DESIGNS = {"Rustic Cottage", "Brick Bistro", "Copper Cafe", "Bright Kitchen"};

    static ConstructionMarkerBlockEntity marker(Host host) { return (ConstructionMarkerBlockEntity) host.level.m_7702_(MARKER); }

    static boolean markerStands(Host host) { return host.level.m_8055_(MARKER).m_60713_(ChefRegistry.CONSTRUCTION_MARKER.get()); }

    /**
     * House space as seen from the marker: x steps along front.m_122427_(), z along front, and y
     * goes up, so local(front, 5, 1, 8) finds the station for any facing.
     */
    static BlockPos local(Direction front, int x, int y, int z) { return MARKER.m_5484_(front.m_122427_(), x).m_5484_(front, z).m_6630_(y); }

    static ItemStack blueprint() { return new ItemStack(ChefRegistry.CHEFS_HOUSE_BLUEPRINT.get()); }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Test
    void loadingRegistersEverythingUnderTheModId() throws Exception {
        Host host = Game.start();
        List<Registry> registries = List.of(BuiltInRegistries.f_256975_, BuiltInRegistries.f_257033_, BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU, BuiltInRegistries.ENTITY_TYPE);
        int entries = 0;
        // Every public ChefRegistry field holding a RegistryObject must live under chefs_house and
        // be found, under the same id, in one of the five registries.
        for (Field field : ChefRegistry.class.getFields())
            if (field.get(null) instanceof RegistryObject<?> entry) {
                entries++;
                assertEquals("chefs_house", entry.getId().m_135827_());
                assertTrue(registries.stream().anyMatch(r -> entry.getId().equals(r.m_7981_(entry.get()))), entry.getId().toString());
            }
        // Adding or removing a registry entry changes this count of 18.
        assertEquals(18, entries);
        assertEquals("Chef's House", ModList.get().getModContainerById("chefs_house").orElseThrow().getModInfo().getDisplayName());

        ChefEntity chef = ChefRegistry.CHEF.get().m_20615_(host.level);
        assertEquals(16, chef.getAttributeValue(Attributes.f_22277_));
        assertEquals(1, chef.getAttributeValue(Attributes.f_22278_));
        assertEquals(20, chef.m_21233_());

        // Only the blueprint goes in the first tab, and the four kitchen block items go in the
        // second in this order.
        assertEquals(List.of(ChefRegistry.CHEFS_HOUSE_BLUEPRINT.get()), host.tabs.get(CreativeModeTabs.f_256869_).stream().map(ItemStack::m_41720_).toList());
        assertEquals(List.of(ChefRegistry.MENU_BOARD_ITEM.get(), ChefRegistry.INGREDIENT_PANTRY_ITEM.get(), ChefRegistry.SERVING_CABINET_ITEM.get(), ChefRegistry.CHEF_STATION_ITEM.get()),
                host.tabs.get(CreativeModeTabs.f_256791_).stream().map(ItemStack::m_41720_).toList());
        // Follows host.tabs' iteration order, so the blueprint's tab must come before the kitchen
        // blocks.
        assertEquals(List.of("Chef's House Blueprint", "Menu Board", "Ingredient Pantry", "Serving Cabinet", "Chef Station"),
                host.tabs.values().stream().flatMap(List::stream).map(s -> s.m_41786_().getString()).toList());
        // The five message classes must be registered on the channel in exactly this order.
        assertEquals(List.of("SetMode", "ToggleFood", "SetMinimumNutrition", "ConstructionAction", "ChefStationAction"),
                ChefNetwork.CHANNEL.messages().stream().map(Class::getSimpleName).toList());
    }

    @Test
    void blueprintPlacesAMarkerFacingTheOwner() {
        Host host = Game.start();
        host.hold(blueprint());
        // With yaw 90 at (0.5, 1, 3.5), the marker is expected to face WEST and take the player's
        // UUID as owner.
        host.player.m_7678_(0.5, 1, 3.5, 90, 0);
        assertTrue(host.use(GROUND, Direction.UP).m_19077_());
        assertTrue(markerStands(host));
        assertEquals(Direction.WEST, marker(host).facing());
        assertEquals(host.player.m_20148_(), marker(host).owner());
        assertFalse(marker(host).confirmed());
        assertEquals(List.of("Preview placed. Open the marker to choose a design."), host.messages());
    }

    @Test
    void blueprintRefusesSideFacesBlockedSpotsAndASecondPreview() {
        Host host = Game.start();
        host.hold(blueprint());
        // A use on a side face places nothing.
        host.use(GROUND, Direction.NORTH);
        assertFalse(markerStands(host));
        BlockPos stone = new BlockPos(2, 1, 0);
        host.level.m_7731_(stone, Blocks.f_50652_.m_49966_(), 3);
        // The spot above (2, 0, 0) already holds stone, so there is no room and the stone stays.
        host.use(stone.m_7495_(), Direction.UP);
        assertTrue(host.level.m_8055_(stone).m_60713_(Blocks.f_50652_));
        host.use(GROUND, Direction.UP);
        // The first use at GROUND placed a preview, so this second placement is refused while that
        // one stands.
        host.use(new BlockPos(-4, 0, 4), Direction.UP);
        assertTrue(host.level.m_8055_(new BlockPos(-4, 1, 4)).m_60795_());
        // One message per attempt, in order.
        assertEquals(List.of("Use the blueprint on the top of a block.", "There is no room for the construction marker here.",
                "Preview placed. Open the marker to choose a design.", "Your previous Chef's House preview is still standing."), host.messages());
    }

    @Test
    void blueprintTooltip() {
        Host host = Game.start();
        ItemStack stack = blueprint();
        List<Component> lines = new ArrayList<>();
        // Collects the lines m_7373_ adds for the stack.
        stack.m_41720_().m_7373_(stack, host.level, lines, () -> false);
        assertEquals(List.of("Use on top of a block to place a house preview.", "Use the marker to pick a design, rotate and build.",
                "Sneak-use on the chef twice to demolish the house."), lines.stream().map(Component::getString).toList());
    }

    @Test
    void markerGoesOnceTheOwnerStopsHoldingTheBlueprintInThePlacingHand() {
        Host host = Game.start();
        ItemStack blueprint = blueprint();
        host.hold(blueprint);
        host.use(GROUND, Direction.UP);
        // Held in the main hand, the blueprint keeps the marker standing through 20 ticks.
        host.tick(20);
        assertTrue(markerStands(host));
        host.hold(ItemStack.f_41583_);
        // With the blueprint only in the offhand, the marker survives 19 more ticks and is gone
        // with its block entity on the 20th.
        host.player.m_8061_(EquipmentSlot.OFFHAND, blueprint);
        host.tick(19);
        assertTrue(markerStands(host));
        host.tick(1);
        assertFalse(markerStands(host));
        assertNull(host.level.m_7702_(MARKER));
    }

    @Test
    void markerScreenButtonsRunTheActions() {
        Host host = Game.start();
        host.hold(blueprint());
        host.use(GROUND, Direction.UP);
        host.use(MARKER, Direction.UP);
        assertInstanceOf(ConstructionScreen.class, host.screen());
        // click answers whether a button with that label was found.
        assertTrue(host.click("Copper Cafe"));
        assertEquals(ChefHouseDesign.COPPER_CAFE, marker(host).design());
        // From NORTH, one left turn gives WEST, and two right turns from there give EAST.
        host.click("Rotate Left");
        assertEquals(Direction.WEST, marker(host).facing());
        host.click("Rotate Right");
        host.click("Rotate Right");
        assertEquals(Direction.EAST, marker(host).facing());
        host.click("Confirm Preview");
        assertTrue(marker(host).confirmed());
        assertNull(host.screen());
        host.use(MARKER, Direction.UP);
        host.tick(1);
        // The chosen design's label shows between > and <; clicking it again clears the
        // confirmation.
        assertTrue(host.click("> Copper Cafe <"));
        assertFalse(marker(host).confirmed());
        // Cancel closes the screen and removes the marker.
        host.click("Cancel");
        assertNull(host.screen());
        assertFalse(markerStands(host));
    }

    @Test
    void buildIsRefusedUnconfirmedBlockedOrWithoutBlueprintAndCreativeKeepsIt() {
        Host host = Game.start();
        host.hold(blueprint());
        host.use(GROUND, Direction.UP);
        host.use(MARKER, Direction.UP);
        host.click("Confirm Preview");
        host.use(MARKER, Direction.UP);
        host.click("Rotate Right");
        // After rotating, the marker is no longer confirmed, so Build is refused.
        host.click("Build");
        host.use(MARKER, Direction.UP);
        host.click("Confirm Preview");
        // Stone one above and north of the marker lies inside the plan, so Build reports the area
        // blocked.
        BlockPos stone = MARKER.m_122012_().m_7494_();
        host.level.m_7731_(stone, Blocks.f_50652_.m_49966_(), 3);
        host.use(MARKER, Direction.UP);
        host.click("Build");
        host.level.m_7471_(stone, false);
        // With an empty hand, Build is refused for lack of a blueprint and the marker stays.
        host.hold(ItemStack.f_41583_);
        host.use(MARKER, Direction.UP);
        host.click("Build");
        assertTrue(markerStands(host));
        // subList(1, 4) skips the first message, the one from placing the preview.
        assertEquals(List.of("Confirm the preview before building.", "The area is blocked. Clear the red outlines first.",
                "You need a Chef's House Blueprint to build."), host.messages().subList(1, 4));

        // With f_35937_ set, the build goes through and the held blueprint keeps its count of 1.
        host.player.m_150110_().f_35937_ = true;
        host.hold(blueprint());
        host.use(MARKER, Direction.UP);
        host.click("Build");
        // The one right turn made earlier means the house faces EAST.
        assertTrue(host.level.m_8055_(local(Direction.EAST, 5, 1, 8)).m_60713_(ChefRegistry.CHEF_STATION.get()));
        assertEquals(1, host.player.m_21205_().m_41613_());
        assertEquals("Your Rustic Cottage Chef's House is built.", host.messages().get(4));
    }

    @Test
    void everyDesignBuildsInEveryFacing() {
        // All 16 pairs of design and right-turn count, each in a fresh world.
        for (int design = 0; design < 4; design++)
            for (int turns = 0; turns < 4; turns++) {
                Host host = Game.start();
                ChefEntity chef = Game.buildHouse(host, DESIGNS[design], turns);
                // The test expects m_122407_(2 + turns) to be the front after that many right
                // turns from the NORTH start.
                Direction front = Direction.m_122407_(2 + turns);
                String where = DESIGNS[design] + " " + front;
                var plan = ChefHouseStructure.placements(MARKER, front, ChefHouseDesign.values()[design]);
                // Every planned placement must hold exactly its planned state, counted against the
                // plan's size.
                assertEquals(plan.size(), plan.stream().filter(p -> host.level.m_8055_(p.pos()).equals(p.state())).count(), where);
                // The block above the marker spot faces front, and the marker itself is gone.
                assertEquals(front, host.level.m_8055_(MARKER.m_7494_()).m_61143_(HorizontalDirectionalBlock.f_54117_), where);
                assertFalse(markerStands(host), where);

                ChefStationBlockEntity station = (ChefStationBlockEntity) host.level.m_7702_(local(front, 5, 1, 8));
                UUID id = station.stationId();
                // The chef spawns at local (0, 1, 3), one step nearer the marker than its kitchen
                // home at (0, 1, 4).
                assertEquals(local(front, 0, 1, 3), chef.m_20183_(), where);
                assertEquals("Chef", chef.m_7770_().getString());
                assertEquals(local(front, 0, 1, 4), chef.kitchenHome(), where);
                assertTrue(chef.controlledBy(id), where);
                // The menu board and both storage blocks belong to the new station's id.
                assertTrue(((MenuBoardBlockEntity) host.level.m_7702_(local(front, 0, 1, 4))).belongsTo(id), where);
                assertTrue(((ChefStorageBlockEntity) host.level.m_7702_(local(front, -1, 1, 4))).belongsTo(id), where);
                assertTrue(((ChefStorageBlockEntity) host.level.m_7702_(local(front, 1, 1, 4))).belongsTo(id), where);
                // A survival build uses up the blueprint.
                assertTrue(host.player.m_21205_().m_41619_(), where);
            }
    }

    @Test
    void stationPlacedFromItsItemTakesTheItemsId() {
        Host host = Game.start();
        ItemStack stack = new ItemStack(ChefRegistry.CHEF_STATION_ITEM.get());
        host.hold(stack);
        // The id is written into the held stack's tag during this tick, before placement.
        host.tick(1);
        UUID id = stack.m_41784_().m_128342_("ChefStationId");
        host.use(GROUND, Direction.UP);
        // The placed station takes the item's id and still has it after another tick.
        assertEquals(id, ((ChefStationBlockEntity) host.level.m_7702_(MARKER)).stationId());
        host.tick(1);
        assertEquals(id, ((ChefStationBlockEntity) host.level.m_7702_(MARKER)).stationId());
    }
}
