/*
 * Static rules that classify recipes from flags and counts the caller supplies, with no state
 * kept. They decide whether a heat recipe is a basic heat-only step, whether a serializer needs an
 * unsupported timed process, whether a process type is handled, and whether a final food passes a
 * menu board mode.
 */
package dev.obviria.chefshouse.cooking;

import dev.obviria.chefshouse.blockentity.MenuBoardBlockEntity;

final class RecipePolicy {
    private RecipePolicy() {}

    static boolean isBasicHeatOnly(boolean heatRecipe, int ingredientCount, boolean hasFluids,
                                   int acceptedInputCount, boolean anyInputHasProducer,
                                   boolean forcedBasicHeatPair) {
        // A forced pair always counts; otherwise a heat recipe needs exactly one ingredient, no
        // fluids, at least one accepted input and no input with a producer.
        return heatRecipe && (forcedBasicHeatPair
            || ingredientCount == 1 && !hasFluids && acceptedInputCount > 0
            && !anyInputHasProducer);
    }

    static boolean requiresUnsupportedTimedProcess(String serializerNamespace, String serializerPath) {
        return "brewinandchewin".equals(serializerNamespace)
            && "fermenting".equals(serializerPath);
    }

    static boolean isSupportedKitchenProcess(boolean craftingRecipe, boolean heatRecipe,
                                             String serializerNamespace, String serializerPath) {
        if (craftingRecipe || heatRecipe) return true;
        // Besides crafting and heat recipes, only Farmer's Delight cutting, cooking and dough are accepted.
        if (!"farmersdelight".equals(serializerNamespace)) return false;
        return "cutting".equals(serializerPath) || "cooking".equals(serializerPath) || "dough".equals(serializerPath);
    }

    static boolean isFinalFoodAllowed(int mode, int nutrition, int minimumNutrition,
                                      boolean selected, boolean basicHeatOnly) {
        // The nutrition floor applies in every mode but whitelist, so nutrition 4 against a
        // minimum of 6 is rejected in blacklist mode even when the food is not selected.
        if (mode != MenuBoardBlockEntity.MODE_WHITELIST && nutrition < minimumNutrition) return false;
        return switch (mode) {
            case MenuBoardBlockEntity.MODE_WHITELIST -> selected;
            case MenuBoardBlockEntity.MODE_BLACKLIST -> !selected && !basicHeatOnly;
            // Any other mode value allows any food that met the floor, unless it is basic
            // heat-only.
            default -> !basicHeatOnly;
        };
    }
}
