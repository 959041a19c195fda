/*
 * Decides removal: a linked kitchen block always qualifies, and any other block only when a
 * planned block exists there and matches it.
 */
package dev.obviria.chefshouse.building;

final class DemolitionPolicy {
    private DemolitionPolicy() {}

    static boolean shouldRemove(boolean hasPlannedBlockAtPosition, boolean currentMatchesPlanned, boolean linkedKitchenBlock) {
        return linkedKitchenBlock || hasPlannedBlockAtPosition && currentMatchesPlanned;
    }
}
