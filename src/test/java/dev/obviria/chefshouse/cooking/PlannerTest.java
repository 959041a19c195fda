/*
 * Checks three planner outcomes on a kitchen built by CookingTest's helpers: a plan that fails
 * part-way, items the kitchen supplies itself, and a finished dish with nowhere to go. Each test
 * fills the pantry with put and drives the kitchen with run, jobs or host.tick. It then reads back
 * the pantry, the chef's held item, the cabinet or the board's cook count.
 */
package dev.obviria.chefshouse.cooking;

import static dev.obviria.chefshouse.cooking.CookingTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.ChestMenu;
import org.junit.jupiter.api.Test;

/** The planner branches the cooking jobs rest on, seen through the board, the pantry and the cabinet. */
class PlannerTest {
    @Test
    void failedMultiStepPlanRollsBackAndLeavesThePantryUntouched() {
        kitchen(VANILLA);
        // The pie comes first: its sugar is planned from the cane, then the missing egg undoes the whole plan.
        put(pantry, "pumpkin", "sugar_cane", "baked_potato", "cooked_rabbit", "carrot", "brown_mushroom");
        assertEquals("minecraft:rabbit_stew", run("cooking"));
        // Pumpkin and sugar_cane are both still whole, so the cane the pie plan had counted on was
        // given back, while the stew's four items were used.
        assertEquals("[1 pumpkin, 1 sugar_cane]", contents(pantry));
    }

    @Test
    void bowlsAndSticksAreSuppliedNotTakenFromThePantry() {
        kitchen(VANILLA, DELIGHT);
        put(pantry, "bowl", "stick", "cooked_porkchop", "carrot*2", "baked_potato", "cooked_rabbit", "brown_mushroom");
        assertEquals(Set.of("farmersdelight:barbecue_stick", "minecraft:rabbit_stew"), jobs(2).keySet());
        // Each dish needs its bowl or stick, yet both are still at one, so neither job took them
        // from the pantry.
        assertEquals("[1 bowl, 1 stick]", contents(pantry));
    }

    @Test
    void fullCabinetKeepsTheDishWithTheChefUntilThereIsRoom() {
        kitchen(VANILLA);
        put(pantry, "pumpkin", "sugar", "egg");
        run("cooking");
        // Fifty-four full stone stacks leave the cabinet no free slot for the pie.
        for (int i = 0; i < 54; i++) put(cabinet, "stone*64");
        run("output_full");
        host.tick(45);
        assertTrue(chef.isWorking());
        // After 45 ticks with no room, the chef is still working and still holds the pie.
        assertEquals("1 pumpkin_pie", name(chef.m_21205_()));
        host.use(cabinet.m_58899_(), Direction.UP);
        ((ChestMenu) host.player.f_36096_).m_7648_(host.player, 5);
        assertEquals("minecraft:pumpkin_pie", run("cooked"));
        assertEquals("1 pumpkin_pie", name(cabinet.m_8020_(5)));
        // Waiting for room did not count the pie twice.
        assertEquals(1, board.timesCooked(standin.Host.item("pumpkin_pie")));
    }
}
