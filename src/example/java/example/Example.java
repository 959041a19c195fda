package example;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.ChefsHouse;
import dev.obviria.chefshouse.blockentity.ChefStationBlockEntity;
import dev.obviria.chefshouse.building.ChefHouseDesign;
import dev.obviria.chefshouse.building.ChefHouseStructure;
import dev.obviria.chefshouse.client.ChefClientEvents;
import dev.obviria.chefshouse.client.ChefsHouseJeiPlugin;
import dev.obviria.chefshouse.entity.ChefEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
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

        var plan = ChefHouseStructure.placements(marker, Direction.EAST, ChefHouseDesign.BRICK_BISTRO);
        long placed = plan.stream().filter(p -> host.level.m_8055_(p.pos()).equals(p.state())).count();
        System.out.println("Blocks placed: " + placed + " of the " + plan.size() + " that the Brick Bistro facing east plans");
        for (var entity : host.level.entities()) {
            if (entity instanceof ChefEntity chef) {
                ChefStationBlockEntity station = host.level.blockEntities().stream()
                        .filter(ChefStationBlockEntity.class::isInstance).map(ChefStationBlockEntity.class::cast).findFirst().orElseThrow();
                System.out.println("Chef spawned: " + chef.m_7770_().getString() + " at " + chef.m_20183_()
                        + ", linked to the chef station at " + station.m_58899_() + ": " + chef.controlledBy(station.stationId()));
            }
        }
        ItemStack held = host.player.m_21205_();
        System.out.println("Blueprint in hand: " + (held.m_41619_() ? "used up" : BuiltInRegistries.f_257033_.m_7981_(held.m_41720_())));
        host.messages().forEach(message -> System.out.println("Message: " + message));
    }
}
