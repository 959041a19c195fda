/*
 * Checks DemolitionPolicy.shouldRemove case by case. A planned block goes only while it still
 * matches, and a linked kitchen block goes whatever the other two flags say.
 */
package dev.obviria.chefshouse.building;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DemolitionPolicyTest {
    @Test
    void plannedBlocksGoOnlyWhileTheyStillMatch() {
        assertTrue(DemolitionPolicy.shouldRemove(true, true, false));
        assertFalse(DemolitionPolicy.shouldRemove(true, false, false), "a block the player changed stays");
        assertFalse(DemolitionPolicy.shouldRemove(false, false, false), "unplanned blocks stay");
    }

    @Test
    void linkedKitchenBlocksAlwaysGo() {
        assertTrue(DemolitionPolicy.shouldRemove(false, false, true));
        assertTrue(DemolitionPolicy.shouldRemove(true, false, true));
    }
}
