package dev.obviria.chefshouse;

import dev.obviria.chefshouse.client.ChefClientEvents;
import dev.obviria.chefshouse.client.ChefsHouseJeiPlugin;
import dev.obviria.chefshouse.entity.ChefEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import standin.Host;

/** The mod loaded once per test run into the stand-in host, as the example loads it, and a house built through the marker's screen. */
public final class Game {
    public static final BlockPos GROUND = new BlockPos(0, 0, 0);
    public static final BlockPos MARKER = GROUND.m_7494_();
    /**
     * One host for the whole test run: start() loads the mod on the first call only and reuses it
     * afterwards.
     */
    private static Host host;

    private Game() {}

    /** The loaded mod with a new flat world and a survival player. */
    public static synchronized Host start() {
        try {
            // Loading happens once; a reflective failure becomes unchecked so tests need not
            // declare it.
            if (host == null) host = Host.load(ChefsHouse.class, ChefClientEvents.ModBus.class, ChefClientEvents.ForgeBus.class, ChefsHouseJeiPlugin.class);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Every call gives a new world, so tests do not see each other's blocks.
        host.world(Blocks.f_50652_, false);
        return host;
    }

    /** Places the marker with a blueprint, picks the design by its label, rotates right {@code turns} times, confirms and builds. */
    public static ChefEntity buildHouse(Host host, String design, int turns) {
        host.hold(new ItemStack(ChefRegistry.CHEFS_HOUSE_BLUEPRINT.get()));
        // The first use places the marker on GROUND, the second opens its screen.
        host.use(GROUND, Direction.UP);
        host.use(MARKER, Direction.UP);
        host.click(design);
        for (int i = 0; i < turns; i++) host.click("Rotate Right");
        host.click("Confirm Preview");
        // Confirming closes the screen, so the marker is used again to reopen it for Build.
        host.use(MARKER, Direction.UP);
        host.click("Build");
        // Throws when building spawned no chef.
        return host.level.entities().stream().filter(ChefEntity.class::isInstance).map(ChefEntity.class::cast).findFirst().orElseThrow();
    }
}
