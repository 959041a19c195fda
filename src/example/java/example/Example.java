/*
 * Runs the mod end to end through Host. It loads the mod with its client and JEI classes, hands
 * the player a Chef's House blueprint, and clicks through choosing the Brick Bistro, one right
 * turn, preview and build. It then checks the built blocks against the plan, reports the chef and
 * its station link, and shows what is left in hand and the host's messages. A second phase adds a
 * pumpkin pie recipe whose sugar is crafted from sugar cane, stocks the pantry, ticks until the
 * menu board reports cooked and lists the serving cabinet.
 */
package example;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.ChefsHouse;
import dev.obviria.chefshouse.blockentity.ChefStationBlockEntity;
import dev.obviria.chefshouse.blockentity.ChefStorageBlockEntity;
import dev.obviria.chefshouse.blockentity.MenuBoardBlockEntity;
import dev.obviria.chefshouse.building.ChefHouseDesign;
import dev.obviria.chefshouse.building.ChefHouseStructure;
import dev.obviria.chefshouse.client.ChefClientEvents;
import dev.obviria.chefshouse.client.ChefsHouseJeiPlugin;
import dev.obviria.chefshouse.entity.ChefEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import standin.Host;

/** The start: loads Chef's House into the stand-in host and builds a house the way a player does. */
public final class Example {
    public static void main(String[] args) throws Exception {
        Host host = Host.load(ChefsHouse.class, ChefClientEvents.ModBus.class, ChefClientEvents.ForgeBus.class, ChefsHouseJeiPlugin.class);
        host.world(Blocks.f_50652_, false);
        host.hold(new ItemStack(ChefRegistry.CHEFS_HOUSE_BLUEPRINT.get()));
        BlockPos ground = new BlockPos(0, 0, 0), marker = ground.m_7494_();
        host.use(ground, Direction.UP);
        host.use(marker, Direction.UP);
        host.click("Brick Bistro");
        host.tick(1);
        host.click("Rotate Right");
        host.tick(1);
        host.click("Confirm Preview");
        host.tick(1);
        host.use(marker, Direction.UP);
        host.click("Build");
        host.tick(1);

        // The expected layout is recomputed from the marker, the east facing and the design. A
        // position counts as placed only if its current state equals the planned state exactly,
        // properties included.
        var plan = ChefHouseStructure.placements(marker, Direction.EAST, ChefHouseDesign.BRICK_BISTRO);
        long placed = plan.stream().filter(p -> host.level.m_8055_(p.pos()).equals(p.state())).count();
        System.out.println("Blocks placed: " + placed + " of the " + plan.size() + " that the Brick Bistro facing east plans");
        for (var entity : host.level.entities()) {
            if (entity instanceof ChefEntity chef) {
                // Takes the first chef station entity in the level and throws
                // NoSuchElementException if there is none. controlledBy then reports whether this
                // chef answers to that station's id.
                ChefStationBlockEntity station = host.level.blockEntities().stream()
                        .filter(ChefStationBlockEntity.class::isInstance).map(ChefStationBlockEntity.class::cast).findFirst().orElseThrow();
                System.out.println("Chef spawned: " + chef.m_7770_().getString() + " at " + chef.m_20183_()
                        + ", linked to the chef station at " + station.m_58899_() + ": " + chef.controlledBy(station.stationId()));
            }
        }
        ItemStack held = host.player.m_21205_();
        // An empty stack prints as used up; otherwise the held item's registry id is shown.
        System.out.println("Blueprint in hand: " + (held.m_41619_() ? "used up" : BuiltInRegistries.f_257033_.m_7981_(held.m_41720_())));
        host.messages().forEach(message -> System.out.println("Message: " + message));

        // The game's data: a pumpkin pie recipe whose sugar is crafted from sugar cane first.
        Host.item("pumpkin_pie", 8, 64, null);
        host.recipe("crafting_shapeless", "pumpkin_pie", "pumpkin", "sugar", "egg");
        host.recipe("crafting_shapeless", "sugar", "sugar_cane");
        ChefStorageBlockEntity pantry = storage(host, ChefRegistry.INGREDIENT_PANTRY.get());
        String[] ingredients = {"pumpkin", "sugar_cane", "egg"};
        // Slot 0 gets one pumpkin, slot 1 one sugar cane and slot 2 one egg. Under the recipes
        // above, the pie's sugar can then come only from the sugar_cane recipe.
        for (int slot = 0; slot < ingredients.length; slot++) pantry.m_6836_(slot, new ItemStack(Host.item(ingredients[slot])));
        MenuBoardBlockEntity board = (MenuBoardBlockEntity) host.level.blockEntities().stream().filter(MenuBoardBlockEntity.class::isInstance).findFirst().orElseThrow();
        // Ticks at most 2000 times and stops as soon as the status reads cooked; if it never does,
        // whatever status remains at the end is printed.
        for (int tick = 0; tick < 2000 && !board.status().equals("cooked"); tick++) host.tick(1);
        System.out.println("Menu board: " + board.status() + " " + board.lastCooked());
        ChefStorageBlockEntity cabinet = storage(host, ChefRegistry.SERVING_CABINET.get());
        // Walks every cabinet slot and prints each non-empty stack's count and item id.
        for (int slot = 0; slot < cabinet.m_6643_(); slot++)
            if (!cabinet.m_8020_(slot).m_41619_()) System.out.println("Serving cabinet: " + cabinet.m_8020_(slot).m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(cabinet.m_8020_(slot).m_41720_()));
    }

    /**
     * Returns the first block entity whose state is the given block, cast to
     * ChefStorageBlockEntity, and throws NoSuchElementException when the level has none.
     */
    private static ChefStorageBlockEntity storage(Host host, Block block) {
        return host.level.blockEntities().stream().filter(be -> be.m_58900_().m_60713_(block))
                .map(ChefStorageBlockEntity.class::cast).findFirst().orElseThrow();
    }
}
