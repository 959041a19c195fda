/*
 * Pins RecipePolicy's decision rules with literal arguments, one assertion per case. The rules are
 * which heat recipes are basic heat-only, which namespace and process pairs the kitchen takes, and
 * which final foods each of the three filter modes lets through.
 */
package dev.obviria.chefshouse.cooking;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RecipePolicyTest {
    @Test
    void basicHeatOnlyNeedsASingleRawInputWithoutProducer() {
        // This is the passing baseline: a heat recipe, 1 second, false third, 1 fourth and false
        // fifth. Each assertFalse below changes one of these and fails, so each is a separate
        // condition.
        assertTrue(RecipePolicy.isBasicHeatOnly(true, 1, false, 1, false, false));
        assertTrue(RecipePolicy.isBasicHeatOnly(true, 3, true, 0, true, true), "a forced pair is always basic");
        // Even with the last flag set, a non-heat recipe fails, so that override applies only to
        // heat recipes.
        assertFalse(RecipePolicy.isBasicHeatOnly(false, 1, false, 1, false, true), "only heat recipes");
        assertFalse(RecipePolicy.isBasicHeatOnly(true, 2, false, 1, false, false));
        assertFalse(RecipePolicy.isBasicHeatOnly(true, 1, true, 1, false, false));
        assertFalse(RecipePolicy.isBasicHeatOnly(true, 1, false, 0, false, false));
        assertFalse(RecipePolicy.isBasicHeatOnly(true, 1, false, 1, true, false));
    }

    @Test
    void onlyFermentingOfBrewinAndChewinIsUnsupported() {
        assertTrue(RecipePolicy.requiresUnsupportedTimedProcess("brewinandchewin", "fermenting"));
        assertFalse(RecipePolicy.requiresUnsupportedTimedProcess("brewinandchewin", "keg"));
        // Both parts must match: another process under brewinandchewin, or fermenting under
        // another namespace, is allowed.
        assertFalse(RecipePolicy.requiresUnsupportedTimedProcess("farmersdelight", "fermenting"));
    }

    @Test
    void kitchenProcessesAreCraftingHeatAndFarmersDelightStations() {
        assertTrue(RecipePolicy.isSupportedKitchenProcess(true, false, "create", "mixing"));
        assertTrue(RecipePolicy.isSupportedKitchenProcess(false, true, "minecraft", "smoking"));
        assertTrue(RecipePolicy.isSupportedKitchenProcess(false, false, "farmersdelight", "cutting"));
        assertTrue(RecipePolicy.isSupportedKitchenProcess(false, false, "farmersdelight", "cooking"));
        assertTrue(RecipePolicy.isSupportedKitchenProcess(false, false, "farmersdelight", "dough"));
        // With neither flag set, only farmersdelight cutting, cooking and dough pass; create
        // cutting fails too, so namespace and process are checked together.
        assertFalse(RecipePolicy.isSupportedKitchenProcess(false, false, "farmersdelight", "milling"));
        assertFalse(RecipePolicy.isSupportedKitchenProcess(false, false, "create", "cutting"));
    }

    @Test
    void finalFoodRulesOfEachMode() {
        // default mode: nutrition floor, no basic heat-only dish, filter ignored
        assertTrue(RecipePolicy.isFinalFoodAllowed(0, 7, 7, true, false));
        // Nutrition 7 against a floor of 7 passed above and 6 fails here, so the floor is
        // inclusive.
        assertFalse(RecipePolicy.isFinalFoodAllowed(0, 6, 7, false, false));
        assertFalse(RecipePolicy.isFinalFoodAllowed(0, 8, 7, false, true));
        // blacklist: nutrition floor, selected foods and basic heat-only dishes are out
        assertTrue(RecipePolicy.isFinalFoodAllowed(1, 8, 7, false, false));
        assertFalse(RecipePolicy.isFinalFoodAllowed(1, 8, 7, true, false));
        assertFalse(RecipePolicy.isFinalFoodAllowed(1, 8, 7, false, true));
        assertFalse(RecipePolicy.isFinalFoodAllowed(1, 2, 7, false, false));
        // whitelist: exactly the selected foods, whatever their nutrition or kind
        assertTrue(RecipePolicy.isFinalFoodAllowed(2, 1, 7, true, true));
        assertFalse(RecipePolicy.isFinalFoodAllowed(2, 20, 7, false, false));
    }
}
