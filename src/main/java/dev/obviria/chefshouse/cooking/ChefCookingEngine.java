/*
 * Plans and starts automated cooking for the kitchen tied to a menu board. beginCook finds the
 * kitchen's nearest pantry and cabinet and picks allowed food targets from a cached recipe
 * catalog. It proves each candidate by recursively simulating the whole recipe tree against a
 * VirtualInventory copy of the pantry. Once the tree, its workstations, cabinet space and an exact
 * input reservation all check out, the pantry is rewritten and a CookingJob is returned;
 * finishCook later places its result into a cabinet. The catalog is shared through a synchronized
 * per-RecipeManager cache, and each search is capped by a SearchBudget of steps and wall time.
 */
package dev.obviria.chefshouse.cooking;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.blockentity.ChefStorageBlockEntity;
import dev.obviria.chefshouse.blockentity.MenuBoardBlockEntity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public final class ChefCookingEngine {
    public static final int DEFAULT_MIN_NUTRITION = 7;
    /**
     * Horizontal half-width of every box scan in this class (storage, workstations, board
     * ownership). Together with the vertical radius the box spans 25 x 9 x 25 = 5,625 positions
     * around its origin.
     */
    public static final int KITCHEN_SEARCH_RADIUS = 12;
    public static final int STORAGE_VERTICAL_RADIUS = 4;
    /**
     * Planner.craft rejects any depth above 8, so a final recipe plus at most eight nested
     * ingredient levels (nine levels in total) can be planned.
     */
    private static final int MAX_RECIPE_DEPTH = 8;
    /**
     * Counts target recipes tried in one beginCook call across all food items, not per item.
     */
    private static final int MAX_TARGET_ATTEMPTS = 64;
    /**
     * Caps the producer recipes gathered per ingredient in ingredientRecipes; recipes found after
     * the sixteenth are not considered.
     */
    private static final int MAX_ALTERNATIVES_PER_INGREDIENT = 16;
    /**
     * Step and time limits shared by one beginCook call and every Planner it creates; 12,000,000
     * ns is 12 ms.
     */
    private static final int MAX_SEARCH_STEPS = 3_000;
    private static final long MAX_SEARCH_NANOS = 12_000_000L;
    /**
     * 20 * 60 = 1,200 game ticks, which is one minute at the standard 20 ticks per second; an
     * older catalog is rebuilt.
     */
    private static final long MAX_CATALOG_AGE_TICKS = 20L * 60L;

    /**
     * Ingredients whose options all carry one of these two knife tags are treated as tools on hand
     * rather than consumed inputs (see isProvidedTool).
     */
    private static final TagKey<Item> FARMERS_DELIGHT_KNIVES = TagKey.m_203882_(Registries.f_256913_,
        new ResourceLocation("farmersdelight", "tools/knives"));
    private static final TagKey<Item> FORGE_KNIVES = TagKey.m_203882_(Registries.f_256913_,
        new ResourceLocation("forge", "tools/knives"));
    /**
     * describe substitutes a fixed dough plan when a recipe with this serializer reports an empty
     * result.
     */
    private static final ResourceLocation FARMERS_DELIGHT_DOUGH_SERIALIZER =
        new ResourceLocation("farmersdelight", "dough");
    /**
     * Holds, per recipe class, its public getFluidIngredients method or an empty Optional. Misses
     * are cached too, so each class is probed once; the map is concurrent because it is static and
     * shared.
     */
    private static final Map<Class<?>, Optional<Method>> FLUID_METHOD_CACHE
        = new ConcurrentHashMap<>();
    /**
     * One catalog per RecipeManager, with weak keys so an unreferenced manager can drop its
     * catalog. WeakHashMap is not thread-safe, so every access goes through
     * synchronized(CATALOG_CACHE) in catalog.
     */
    private static final Map<RecipeManager, Catalog> CATALOG_CACHE = new WeakHashMap<>();

    private ChefCookingEngine() {}

    /**
     * Tries to pick, prove and reserve one dish for the board's kitchen. Every failure path sets a
     * status key on the board and returns empty. On success the real pantry already holds its
     * post-reservation contents and the board status is cooking.
     */
    public static Optional<CookingJob> beginCook(ServerLevel level, MenuBoardBlockEntity board) {
        UUID kitchenId = board.kitchenId();
        if (kitchenId == null) {
            board.setStatus("no_station", null);
            return Optional.empty();
        }
        // Pantry and cabinet are each the nearest storage of the matching block type that belongs
        // to this kitchen within the scan box around the board.
        ChefStorageBlockEntity pantry = findStorage(level, board.m_58899_(), kitchenId, true);
        if (pantry == null) {
            board.setStatus("no_pantry", null);
            return Optional.empty();
        }
        ChefStorageBlockEntity cabinet = findStorage(level, board.m_58899_(), kitchenId, false);
        if (cabinet == null) {
            board.setStatus("no_cabinet", null);
            return Optional.empty();
        }

        Catalog catalog = catalog(level);
        Map<Item, List<RecipePlan>> recipesByOutput = catalog.recipesByOutput();
        // Targets are filtered per board by mode, minimum nutrition and selected ids, while the
        // catalog itself is shared by all boards.
        List<FoodTarget> targets = collectTargets(board, catalog.plans(), recipesByOutput);
        if (targets.isEmpty()) {
            board.setStatus("no_allowed_food", null);
            return Optional.empty();
        }

        // Several recipes can yield the same item, so the scan rotates over distinct items. For
        // each visited item, every recipe that makes it is gathered as an alternative.
        List<Item> ordered = new ArrayList<>(targets.stream().map(target -> target.result().m_41720_())
            .distinct()
            .toList());
        // Sorting by the id string gives the same order on every call, which the board's search
        // cursor needs in order to index into it consistently.
        ordered.sort(Comparator.comparing(item -> BuiltInRegistries.f_257033_.m_7981_(item).toString()));

        // The modulo below wraps the start index: with 5 items and a start of 3, the visit order
        // is 3, 4, 0, 1, 2.
        int searchStart = board.searchCursor(ordered.size());
        boolean foundCraftable = false;
        boolean missingWorkstation = false;
        boolean foundRunnableRecipe = false;
        int targetAttempts = 0;
        int itemsVisited = 0;
        // One budget covers the whole call; item visits, target attempts and every planner step
        // all spend from it.
        SearchBudget budget = new SearchBudget(MAX_SEARCH_STEPS, MAX_SEARCH_NANOS);
        // The loop stops after one full pass over the items, after 64 target attempts, or when the
        // budget runs out. budget.spend() is evaluated last, so it is only charged when the other
        // two conditions hold.
        for (int offset = 0; offset < ordered.size() && targetAttempts < MAX_TARGET_ATTEMPTS
            && budget.spend(); offset++) {
            Item food = ordered.get((searchStart + offset) % ordered.size());
            itemsVisited++;
            List<FoodTarget> alternatives = new ArrayList<>();
            for (FoodTarget target : targets) {
                if (target.result().m_150930_(food)) {
                    alternatives.add(target);
                }
            }
            // The list is shuffled and then stable-sorted by the cutting preference. Recipes with
            // an ingredient obtainable from an efficient cutting recipe go first, and ties keep
            // the random order, so equal options vary between calls.
            shuffle(alternatives, level.f_46441_);
            alternatives.sort(Comparator.comparingInt(target ->
                hasEfficientCuttingInput(target.plan(), recipesByOutput) ? 0 : 1));
            for (FoodTarget target : alternatives) {
                // The counter is incremented before the check, so the 65th attempt breaks without
                // running.
                if (++targetAttempts > MAX_TARGET_ATTEMPTS || !budget.spend()) {
                    break;
                }
                // Simulate against copies. Nothing real moves until the complete tree has been proven.
                VirtualInventory plannedPantry = VirtualInventory.copyOf(pantry);
                // Each target gets a fresh pantry copy and a fresh Planner, so a failed target
                // leaves nothing behind in the next attempt.
                Planner planner = new Planner(level, plannedPantry, recipesByOutput, budget);
                // craftFinal plans the whole tree and then takes the finished result back out of
                // the copied pantry; it returns f_41583_ on any failure.
                ItemStack cooked = planner.craftFinal(target.plan());
                if (cooked.m_41619_()) continue;

                foundCraftable = true;
                List<CookingStep> cookingSteps = new ArrayList<>();
                ItemStack previousResult = ItemStack.f_41583_;
                boolean allWorkstationsPresent = true;
                // Planned steps are in dependency order: each sub-recipe's step is appended before
                // the step of the recipe that uses it.
                for (PlannedStep step : planner.plannedSteps()) {
                    // Every step needs a station for its work action that belongs to this board.
                    // One missing station discards the whole target, but it is remembered so the
                    // missing_workstation status can be chosen.
                    WorkAction action = workAction(step.recipe());
                    BlockPos workstation = findWorkstation(level, board.m_58899_(), kitchenId,
                        step.recipe());
                    if (workstation == null) {
                        missingWorkstation = true;
                        allWorkstationsPresent = false;
                        break;
                    }
                    List<ItemStack> ingredients = copyStacks(step.ingredients());
                    // Cooking pot steps always list one f_42399_ item, which is added here when
                    // the plan did not contain one. The planner treats that item as supplied from
                    // outside (see providedSupply).
                    if (action == WorkAction.COOKING_POT
                        && ingredients.stream().noneMatch(stack -> stack.m_150930_(Items.f_42399_))) {
                        ingredients.add(new ItemStack(Items.f_42399_));
                    }
                    // The carried ingredient is the previous step's result when this step uses it,
                    // so a chain passes its intermediate forward; otherwise the first ingredient
                    // is carried.
                    ItemStack carried = preferredStepIngredient(ingredients, previousResult);
                    cookingSteps.add(new CookingStep(workstation, List.copyOf(ingredients), carried,
                        workHeldItem(action, carried), step.result().m_41777_(), action));
                    // previousResult is declared per target, so this chaining only links steps
                    // within one plan.
                    previousResult = step.result().m_41777_();
                }
                if (!allWorkstationsPresent) continue;
                foundRunnableRecipe = true;

                // This cabinet check is simulated only; the real cabinet is not changed in
                // beginCook.
                VirtualInventory plannedCabinet = VirtualInventory.copyOf(cabinet);
                // A full cabinet rejects this target but keeps foundRunnableRecipe set, which
                // yields the output_full status if no later target succeeds.
                if (!plannedCabinet.insert(cooked.m_41777_())) continue;

                // consumedStacks compares the real pantry with the planned copy slot by slot.
                // Those stacks are then removed by exact match from a second fresh copy. Example:
                // slot 0 holds 4 A, and the plan uses 1 A to cut 4 B, consuming 1 B. That gives
                // reserved inputs of [1 A] and a reserved pantry of 3 A.
                List<ItemStack> reservedInputs = consumedStacks(pantry, plannedPantry);
                VirtualInventory reservedPantry = VirtualInventory.copyOf(pantry);
                boolean reserved = true;
                // If any stack cannot be removed exactly, the target is dropped and the real
                // pantry stays untouched.
                for (ItemStack input : reservedInputs) {
                    if (!reservedPantry.removeExact(input)) {
                        reserved = false;
                        break;
                    }
                }
                if (!reserved) continue;

                // These are items the plan leaves in the pantry copy beyond the reserved state,
                // such as cutting surplus and remainders. In the example above that is [3 B]. They
                // travel in the job rather than being written to the pantry now.
                List<ItemStack> pantryReturns = addedStacks(reservedPantry, plannedPantry);
                // This is the only write to the real pantry in beginCook, and it happens after
                // every check has passed.
                reservedPantry.applyTo(pantry);
                ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(cooked.m_41720_());
                // On success the cursor advances by the items visited in this call, counting the
                // item being cooked.
                board.advanceSearchCursor(itemsVisited, ordered.size());
                board.setStatus("cooking", id);
                // The output is not placed in the cabinet here; it is carried by the job and
                // placed later by finishCook.
                return Optional.of(new CookingJob(pantry.m_58899_(), cabinet.m_58899_(),
                    List.copyOf(cookingSteps), List.copyOf(reservedInputs), List.copyOf(pantryReturns),
                    cooked.m_41777_(), id));
            }
            // The budget also ends the inner loop, so an exhausted budget must stop the outer loop
            // here as well.
            if (budget.exhausted()) break;
        }
        // Even a failed scan advances the bounded cursor. A large set of temporarily impossible
        // recipes therefore never freezes progress on the items behind them.
        board.advanceSearchCursor(Math.max(1, itemsVisited), ordered.size());
        // output_full covers any target with all stations that then failed on cabinet space or
        // reservation. missing_workstation needs a proven plan lacking a station. Everything else,
        // including an exhausted budget, reports missing_ingredients.
        if (foundRunnableRecipe) {
            board.setStatus("output_full", null);
        } else if (foundCraftable && missingWorkstation) {
            board.setStatus("missing_workstation", null);
        } else {
            board.setStatus("missing_ingredients", null);
        }
        return Optional.empty();
    }

    /**
     * Places an already-held cooked result. The cabinet is rechecked here; the pantry was
     * already committed when the job began.
     */
    public static boolean finishCook(ServerLevel level, BlockPos boardPos, BlockPos preferredCabinet,
        ItemStack result, ResourceLocation resultId) {
        // A result that passes m_41619_ returns true at once, so there is nothing to place.
        if (result.m_41619_()) return true;
        // The board at boardPos is used if it is still a menu board. Otherwise the nearest board
        // of the preferred cabinet's kitchen is searched around that cabinet.
        BlockEntity boardEntity = level.m_7702_(boardPos);
        MenuBoardBlockEntity board = boardEntity instanceof MenuBoardBlockEntity found ? found
            : findMenuBoardForStorage(level, preferredCabinet);
        if (board == null || board.kitchenId() == null) return false;

        UUID kitchenId = board.kitchenId();
        BlockPos activeBoardPos = board.m_58899_();
        ChefStorageBlockEntity cabinet = null;
        BlockEntity preferred = level.m_7702_(preferredCabinet);
        // The preferred cabinet is reused only if it is still a serving cabinet block with a
        // storage entity that belongs to this kitchen. Otherwise the nearest cabinet around the
        // active board is found.
        if (level.m_8055_(preferredCabinet).m_60713_(ChefRegistry.SERVING_CABINET.get())
            && preferred instanceof ChefStorageBlockEntity storage
            && storage.belongsTo(kitchenId)) {
            cabinet = storage;
        }
        if (cabinet == null) cabinet = findStorage(level, activeBoardPos, kitchenId, false);
        if (cabinet == null) {
            board.setStatus("no_cabinet", null);
            return false;
        }
        // Insertion is tried on a copy first, so a partial fit never changes the real cabinet. On
        // failure the method returns false and the result stays with the caller.
        VirtualInventory plannedCabinet = VirtualInventory.copyOf(cabinet);
        if (!plannedCabinet.insert(result.m_41777_())) {
            board.setStatus("output_full", null);
            return false;
        }
        // Writes every slot back and marks the cabinet changed; recording and status follow only
        // after the result is really placed.
        plannedCabinet.applyTo(cabinet);
        board.recordCooked(resultId);
        board.setStatus("cooked", resultId);
        return true;
    }

    /**
     * Returns copies of every food produced by a known recipe, including installed dish blocks
     * that carry no food component.
     */
    public static List<ItemStack> allRecipeFoods(Level level) {
        List<ItemStack> result = new ArrayList<>();
        // Copies each stack so callers cannot change the shared cached catalog; the order is the
        // catalog's id order.
        for (ItemStack stack : catalog(level).foods()) result.add(stack.m_41777_());
        return result;
    }

    /**
     * Reuses the cached catalog unless the recipe count changed, game time went backwards, or it
     * is at least 1,200 ticks old. Example: a catalog built at tick 1,000 serves up to tick 2,199
     * and is rebuilt at tick 2,200.
     */
    private static Catalog catalog(Level level) {
        RecipeManager manager = level.m_7465_();
        Collection<Recipe<?>> recipes = manager.m_44051_();
        long gameTime = level.m_46467_();
        // Lookup and rebuild share one lock, so the WeakHashMap is never used concurrently and
        // concurrent callers cannot interleave two rebuilds.
        synchronized (CATALOG_CACHE) {
            Catalog cached = CATALOG_CACHE.get(manager);
            if (cached != null && cached.recipeCount() == recipes.size()
                && gameTime >= cached.builtAtGameTime()
                && gameTime - cached.builtAtGameTime() < MAX_CATALOG_AGE_TICKS) {
                return cached;
            }
            // describe returns a plan for every recipe, including empty plans for unsupported
            // processes. plans keeps one entry per recipe, while indexRecipes later drops plans
            // without output or inputs.
            List<RecipePlan> plans = new ArrayList<>(recipes.size());
            Map<Item, ItemStack> uniqueFoods = new HashMap<>();
            for (Recipe<?> recipe : recipes) {
                RecipePlan plan = describe(level, recipe);
                plans.add(plan);
                ItemStack output = plan.output();
                // putIfAbsent keeps the first stack seen per item. Sorting by id afterwards makes
                // the food list independent of the recipe iteration order.
                if (foodProperties(output) != null || isInstalledDish(plan)) {
                    uniqueFoods.putIfAbsent(output.m_41720_(), output.m_41777_());
                }
            }
            List<ItemStack> foods = new ArrayList<>(uniqueFoods.values());
            foods.sort(Comparator.comparing(stack -> BuiltInRegistries.f_257033_.m_7981_(
                stack.m_41720_()).toString()));
            Catalog rebuilt = new Catalog(recipes.size(), gameTime, List.copyOf(plans),
                immutableRecipeIndex(indexRecipes(plans)), List.copyOf(foods));
            CATALOG_CACHE.put(manager, rebuilt);
            return rebuilt;
        }
    }

    /**
     * Each list is copied and the map is wrapped, so planners and callers cannot modify the shared
     * catalog index.
     */
    private static Map<Item, List<RecipePlan>> immutableRecipeIndex(Map<Item, List<RecipePlan>> source) {
        Map<Item, List<RecipePlan>> result = new HashMap<>();
        source.forEach((item, recipes) -> result.put(item, List.copyOf(recipes)));
        return Collections.unmodifiableMap(result);
    }

    /**
     * Builds one FoodTarget per allowed recipe, so an item made by several recipes appears once
     * per recipe.
     */
    private static List<FoodTarget> collectTargets(MenuBoardBlockEntity board,
        List<RecipePlan> recipes, Map<Item, List<RecipePlan>> recipesByOutput) {
        List<FoodTarget> targets = new ArrayList<>();
        for (RecipePlan plan : recipes) {
            ItemStack result = plan.output();
            if (result.m_41619_()) continue;
            FoodProperties food = foodProperties(result);
            // A recipe counts as a dish only when its output has no food properties and
            // isInstalledDish accepts it. Such dishes are checked against the policy with
            // MAX_NUTRITION.
            boolean installedDish = food == null && isInstalledDish(plan);
            if (food == null && !installedDish) continue;
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(result.m_41720_());
            boolean selected = board.containsFilter(id);
            boolean basicHeatOnly = isBasicHeatOnly(plan, recipesByOutput);
            int nutrition = food != null ? food.m_38744_() : MenuBoardBlockEntity.MAX_NUTRITION;
            boolean allowed = RecipePolicy.isFinalFoodAllowed(board.getMode(), nutrition,
                board.getMinimumNutrition(), selected, basicHeatOnly);
            // Recipes with neither item nor fluid inputs never become targets, even when the
            // policy allows their food.
            if (allowed && plan.hasInputs()) targets.add(new FoodTarget(plan, result.m_41777_()));
        }
        return targets;
    }

    /**
     * Accepts a block-item output whose m_41741_ value is 1 and whose non-empty ingredients are at
     * least half food-accepting. Their options must also cover at least two distinct items.
     */
    private static boolean isInstalledDish(RecipePlan plan) {
        ItemStack result = plan.output();
        if (!(result.m_41720_() instanceof BlockItem) || result.m_41741_() != 1) return false;
        List<Ingredient> nonEmpty = plan.ingredients().stream()
            .filter(ingredient -> !ingredient.m_43947_())
            .toList();
        if (nonEmpty.isEmpty()) return false;
        long foodIngredients = nonEmpty.stream()
            .filter(ChefCookingEngine::acceptsFoodItem)
            .count();
        // Integer form of food/total >= 1/2. Example: 3 ingredients with 2 food gives 4 >= 3 and
        // passes; 4 ingredients with 1 food gives 2 < 4 and fails.
        if (foodIngredients * 2L < nonEmpty.size()) return false;
        // Items are counted over all options of all ingredients, so a single ingredient accepting
        // two different items already reaches two.
        return distinctIngredientItems(nonEmpty) >= 2L;
    }

    private static long distinctIngredientItems(List<Ingredient> ingredients) {
        Set<Item> distinct = new HashSet<>();
        for (Ingredient ingredient : ingredients) {
            try {
                for (ItemStack option : ingredient.m_43908_()) {
                    distinct.add(option.m_41720_());
                }
            } catch (RuntimeException ignored) {}
        }
        return distinct.size();
    }

    private static boolean acceptsFoodItem(Ingredient ingredient) {
        try {
            for (ItemStack option : ingredient.m_43908_()) {
                if (foodProperties(option) != null) return true;
            }
            return false;
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Decides, via RecipePolicy, whether a recipe is only a basic heat step on a single input.
     */
    private static boolean isBasicHeatOnly(RecipePlan plan,
        Map<Item, List<RecipePlan>> recipesByOutput) {
        // Passes RecipePolicy the facts it needs: heat-type flag, non-empty ingredient count,
        // fluids, accepted option count, whether an input has a producer, and the forced pair
        // flag.
        List<Ingredient> nonEmpty = plan.ingredients().stream()
            .filter(ingredient -> !ingredient.m_43947_())
            .toList();
        // With zero or several non-empty ingredients, the policy gets an option count of 0 and
        // both producer flags false.
        if (nonEmpty.size() != 1) {
            return RecipePolicy.isBasicHeatOnly(plan.simpleHeatCooking(), nonEmpty.size(),
                !plan.fluids().isEmpty(), 0, false, false);
        }
        ItemStack[] accepted;
        try {
            accepted = nonEmpty.get(0).m_43908_();
        } catch (RuntimeException ignored) {
            return false;
        }
        // An accepted input counts as having a producer when some recipe with inputs outputs that
        // item.
        boolean anyInputHasProducer = false;
        for (ItemStack input : accepted) {
            List<RecipePlan> producers = recipesByOutput.get(input.m_41720_());
            if (producers != null && producers.stream().anyMatch(RecipePlan::hasInputs)) {
                anyInputHasProducer = true;
                break;
            }
        }
        // The specific pairing of output f_42486_ with an input accepting f_42485_ is flagged for
        // the policy regardless of producers.
        boolean forcedBasicHeatPair = plan.output().m_150930_(Items.f_42486_)
            && Arrays.stream(accepted).anyMatch(stack -> stack.m_150930_(Items.f_42485_));
        return RecipePolicy.isBasicHeatOnly(plan.simpleHeatCooking(), nonEmpty.size(),
            !plan.fluids().isEmpty(), accepted.length, anyInputHasProducer, forcedBasicHeatPair);
    }

    /**
     * Maps each output item to its plans, skipping empty plans and plans with no inputs, so
     * planners never recurse into unsupported or input-less recipes.
     */
    private static Map<Item, List<RecipePlan>> indexRecipes(List<RecipePlan> recipes) {
        Map<Item, List<RecipePlan>> result = new HashMap<>();
        for (RecipePlan plan : recipes) {
            if (plan.output().m_41619_() || !plan.hasInputs()) continue;
            result.computeIfAbsent(plan.output().m_41720_(), ignored -> new ArrayList<>()).add(plan);
        }
        return result;
    }

    /**
     * True when any accepted item of any ingredient is the output of an efficient cutting recipe.
     * Both callers use it as a sort key to try such recipes first.
     */
    private static boolean hasEfficientCuttingInput(RecipePlan recipe,
        Map<Item, List<RecipePlan>> recipesByOutput) {
        for (Ingredient ingredient : recipe.ingredients()) {
            if (ingredient.m_43947_()) continue;
            ItemStack[] accepted;
            try {
                accepted = ingredient.m_43908_();
            } catch (RuntimeException ignored) {
                continue;
            }
            for (ItemStack stack : accepted) {
                List<RecipePlan> producers = recipesByOutput.get(stack.m_41720_());
                if (producers == null) continue;
                for (RecipePlan producer : producers) {
                    if (producer.isEfficientCutting()) return true;
                }
            }
        }
        return false;
    }

    /**
     * A result or ingredient lookup that throws is treated as empty. Serializers that RecipePolicy
     * marks as unsupported timed processes, or does not accept as kitchen processes, get an empty
     * plan with no inputs, which indexRecipes and collectTargets skip.
     */
    private static RecipePlan describe(Level level, Recipe<?> recipe) {
        ItemStack output = safeResult(level, recipe).m_41777_();
        List<Ingredient> ingredients = new ArrayList<>();
        try {
            ingredients.addAll(recipe.m_7527_());
        } catch (RuntimeException ignored) {}
        ResourceLocation serializerId = BuiltInRegistries.f_256769_.m_7981_(recipe.m_7707_());
        if (serializerId != null && RecipePolicy.requiresUnsupportedTimedProcess(
            serializerId.m_135827_(), serializerId.m_135815_())) {
            return new RecipePlan(recipe, ItemStack.f_41583_, List.of(), List.of(), false, false);
        }

        boolean simpleHeatCooking = recipe instanceof AbstractCookingRecipe;
        boolean craftingRecipe = recipe instanceof CraftingRecipe;
        if (serializerId != null && RecipePolicy.isSupportedKitchenProcess(
            craftingRecipe, simpleHeatCooking, serializerId.m_135827_(), serializerId.m_135815_())) {
            // Only the farmersdelight:cutting serializer marks a plan as cutting, which drives
            // workAction and isEfficientCutting.
            boolean cutting = "farmersdelight".equals(serializerId.m_135827_())
                && "cutting".equals(serializerId.m_135815_());
            List<FluidRequirement> fluids = reflectedFluidIngredients(recipe);
            // A Farmer's Delight dough recipe without an item result is planned as wheat plus
            // water producing wheat dough.
            if (output.m_41619_() && FARMERS_DELIGHT_DOUGH_SERIALIZER.equals(serializerId)) {
                // If the dough item is not registered, the lookup yields f_41852_ and the recipe
                // keeps its empty output.
                Item dough = BuiltInRegistries.f_257033_.m_6612_(
                    new ResourceLocation("farmersdelight", "wheat_dough")).orElse(Items.f_41852_);
                if (dough != Items.f_41852_) {
                    output = new ItemStack(dough);
                    ingredients.clear();
                    ingredients.add(Ingredient.m_43929_(Items.f_42405_));
                    // The planner satisfies water requirements without draining anything, so this
                    // amount does not limit planning.
                    fluids = List.of(FluidRequirement.water(1_000));
                }
            }
            return new RecipePlan(recipe, output, List.copyOf(ingredients), List.copyOf(fluids),
                cutting, simpleHeatCooking);
        }
        // Unsupported processes get an empty plan.
        return new RecipePlan(recipe, ItemStack.f_41583_, List.of(), List.of(), false, false);
    }

    /**
     * Calls getFluidIngredients by reflection and converts each element with
     * FluidRequirement.reflected, dropping elements that return null. A missing method, a
     * non-Iterable value or a reflection failure gives an empty list.
     */
    private static List<FluidRequirement> reflectedFluidIngredients(Recipe<?> recipe) {
        try {
            Optional<Method> cached = FLUID_METHOD_CACHE.computeIfAbsent(recipe.getClass(), type -> {
                try {
                    return Optional.of(type.getMethod("getFluidIngredients"));
                } catch (NoSuchMethodException ignored) {
                    return Optional.empty();
                }
            });
            if (cached.isEmpty()) return List.of();
            Object value = cached.get().invoke(recipe);
            if (value instanceof Iterable<?> iterable) {
                List<FluidRequirement> result = new ArrayList<>();
                for (Object ingredient : iterable) {
                    FluidRequirement requirement = FluidRequirement.reflected(ingredient);
                    if (requirement != null) result.add(requirement);
                }
                return result;
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // Fluid support is optional and feature-detected; on failure the recipe is treated
            // as having no fluid requirements.
        }
        return List.of();
    }

    /**
     * A recipe that throws while building its result gets f_41583_, which describe then treats as
     * producing nothing.
     */
    private static ItemStack safeResult(Level level, Recipe<?> recipe) {
        try {
            return recipe.m_8043_(level.m_9598_());
        } catch (RuntimeException ignored) {
            return ItemStack.f_41583_;
        }
    }

    /**
     * null is the not-food signal for every caller, returned for m_41619_ stacks, non-food stacks
     * and lookup failures.
     */
    private static FoodProperties foodProperties(ItemStack stack) {
        if (stack.m_41619_()) return null;
        try {
            // Failures from item implementations are treated as non-food.
            return stack.getFoodProperties(null);
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Per slot, the taken amount is the whole original count when the planned slot is m_41619_ or
     * holds a different kind; otherwise it is the drop in count. Example: 5 A becoming 2 A gives 3
     * A, and 5 A replaced by B gives 5 A. Growth counts as zero.
     */
    private static List<ItemStack> consumedStacks(Container before, VirtualInventory after) {
        List<ItemStack> consumed = new ArrayList<>();
        for (int slot = 0; slot < before.m_6643_(); slot++) {
            ItemStack original = before.m_8020_(slot);
            if (original.m_41619_()) continue;
            ItemStack remaining = after.stackAt(slot);
            int amount = remaining.m_41619_() || !ItemStack.m_150942_(original, remaining)
                ? original.m_41613_()
                : Math.max(0, original.m_41613_() - remaining.m_41613_());
            if (amount > 0) {
                ItemStack stack = original.m_41777_();
                stack.m_41764_(amount);
                consumed.add(stack);
            }
        }
        return consumed;
    }

    private static List<ItemStack> copyStacks(List<ItemStack> source) {
        List<ItemStack> copy = new ArrayList<>(source.size());
        for (ItemStack stack : source) copy.add(stack.m_41777_());
        return copy;
    }

    /**
     * For each distinct kind in after (matched by m_150942_), reports its total in after minus its
     * total in before when positive. Example: before 3 A, after 3 A plus 3 B gives [3 B].
     */
    private static List<ItemStack> addedStacks(VirtualInventory before, VirtualInventory after) {
        List<ItemStack> added = new ArrayList<>();
        // The identity set holds one representative per kind. Duplicates are detected by the
        // m_150942_ loop below, not by set membership.
        Set<ItemStack> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        for (ItemStack candidate : after.slots) {
            if (candidate.m_41619_()) continue;
            boolean alreadyVisited = false;
            for (ItemStack seen : visited) {
                if (ItemStack.m_150942_(seen, candidate)) {
                    alreadyVisited = true;
                    break;
                }
            }
            if (alreadyVisited) continue;
            visited.add(candidate);
            int difference = totalCount(after.slots, candidate) - totalCount(before.slots, candidate);
            if (difference > 0) {
                ItemStack stack = candidate.m_41777_();
                stack.m_41764_(difference);
                added.add(stack);
            }
        }
        return added;
    }

    private static int totalCount(List<ItemStack> stacks, ItemStack sample) {
        int count = 0;
        for (ItemStack stack : stacks) {
            if (ItemStack.m_150942_(stack, sample)) count += stack.m_41613_();
        }
        return count;
    }

    /**
     * Returns a copy, so the step's carried stack is separate from its ingredient list; with no
     * ingredients it returns f_41583_.
     */
    private static ItemStack preferredStepIngredient(List<ItemStack> ingredients,
        ItemStack previousResult) {
        if (!previousResult.m_41619_()) {
            for (ItemStack ingredient : ingredients) {
                if (ItemStack.m_150942_(ingredient, previousResult)) return ingredient.m_41777_();
            }
        }
        return ingredients.isEmpty() ? ItemStack.f_41583_ : ingredients.get(0).m_41777_();
    }

    /**
     * Scans the box around the board for blocks whose id path names a station for this step's
     * action and that belong to this board. It picks the lowest priority number, then the smaller
     * distance. Example for HEATING: a furnace (1) beats a nearer smoker (2). Returns null when
     * none qualifies.
     */
    private static BlockPos findWorkstation(ServerLevel level, BlockPos origin, UUID kitchenId,
        RecipePlan recipe) {
        WorkAction action = workAction(recipe);
        BlockPos best = null;
        int bestPriority = Integer.MAX_VALUE;
        double bestDistance = Double.MAX_VALUE;
        BlockPos min = origin.m_7918_(-KITCHEN_SEARCH_RADIUS, -STORAGE_VERTICAL_RADIUS,
            -KITCHEN_SEARCH_RADIUS);
        BlockPos max = origin.m_7918_(KITCHEN_SEARCH_RADIUS, STORAGE_VERTICAL_RADIUS,
            KITCHEN_SEARCH_RADIUS);
        for (BlockPos cursor : BlockPos.m_121940_(min, max)) {
            ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(level.m_8055_(cursor).m_60734_());
            String path = id.m_135815_();
            int priority = workstationPriority(path, action);
            // The ownership check runs a second full box scan, so it is done only for blocks that
            // already match by name.
            if (priority == Integer.MAX_VALUE
                || !workstationBelongsTo(level, cursor, origin, kitchenId)) continue;
            double distance = cursor.m_123331_(origin);
            if (priority < bestPriority || (priority == bestPriority && distance < bestDistance)) {
                best = cursor.m_7949_();
                bestPriority = priority;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * A station belongs only to the nearest configured menu board, which must be the requested
     * board of this kitchen.
     */
    private static boolean workstationBelongsTo(ServerLevel level, BlockPos workstation,
        BlockPos requestedBoard, UUID kitchenId) {
        // The nearest configured board is taken by distance, with exact ties broken by the smaller
        // m_121878_ value so equal distances resolve the same way. Only boards inside the box
        // around the station are considered.
        BlockPos min = workstation.m_7918_(-KITCHEN_SEARCH_RADIUS, -STORAGE_VERTICAL_RADIUS,
            -KITCHEN_SEARCH_RADIUS);
        BlockPos max = workstation.m_7918_(KITCHEN_SEARCH_RADIUS, STORAGE_VERTICAL_RADIUS,
            KITCHEN_SEARCH_RADIUS);
        BlockPos nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (BlockPos cursor : BlockPos.m_121940_(min, max)) {
            if (!(level.m_7702_(cursor) instanceof MenuBoardBlockEntity board)
                || board.kitchenId() == null) continue;
            double distance = cursor.m_123331_(workstation);
            if (distance < nearestDistance
                || (distance == nearestDistance && (nearest == null
                || cursor.m_121878_() < nearest.m_121878_()))) {
                nearest = cursor.m_7949_();
                nearestDistance = distance;
            }
        }
        return requestedBoard.equals(nearest)
            && level.m_7702_(requestedBoard) instanceof MenuBoardBlockEntity board && board.belongsTo(kitchenId);
    }

    /**
     * Checks the cutting flag first, then serializer path substrings in order, so a smoking path
     * gives SMOKING even for an AbstractCookingRecipe. Other AbstractCookingRecipe plans, or paths
     * with smelt, campfire, bake or roast, give HEATING; the rest give CRAFTING.
     */
    private static WorkAction workAction(RecipePlan recipe) {
        if (recipe.cutting()) return WorkAction.CUTTING;
        ResourceLocation serializer = BuiltInRegistries.f_256769_.m_7981_(recipe.source().m_7707_());
        String path = serializer == null ? "" : serializer.m_135815_();
        if (path.contains("smoking") || path.equals("smoker")) return WorkAction.SMOKING;
        if (path.contains("cooking_pot") || path.equals("cooking")
            || path.contains("pot_cooking")) return WorkAction.COOKING_POT;
        if (recipe.simpleHeatCooking() || path.contains("smelt") || path.contains("campfire")
            || path.contains("bake") || path.contains("roast")) return WorkAction.HEATING;
        return WorkAction.CRAFTING;
    }

    /**
     * Lower is better, and Integer.MAX_VALUE means the block cannot serve the action. Matching is
     * by substring of the block id path, so any path containing stove qualifies as a stove.
     */
    private static int workstationPriority(String path, WorkAction action) {
        return switch (action) {
            case CUTTING -> path.contains("cutting_board") ? 0
                : path.contains("crafting_table") ? 3 : Integer.MAX_VALUE;
            case COOKING_POT -> path.contains("cooking_pot") ? 0
                : path.contains("stove") ? 1 : path.contains("cauldron") ? 2 : Integer.MAX_VALUE;
            case SMOKING -> path.contains("smoker") ? 0
                : path.contains("stove") ? 2 : path.contains("furnace") ? 3 : Integer.MAX_VALUE;
            case HEATING -> path.contains("stove") ? 0
                : path.contains("furnace") ? 1
                    : path.contains("smoker") ? 2 : Integer.MAX_VALUE;
            case CRAFTING -> path.contains("crafting_table") ? 0 : Integer.MAX_VALUE;
        };
    }

    /**
     * Cutting steps hold an iron knife when farmersdelight:iron_knife is registered, and cooking
     * pot steps hold f_42398_. Every other step, including cutting without that knife, holds a
     * copy of the carried ingredient.
     */
    private static ItemStack workHeldItem(WorkAction action, ItemStack ingredient) {
        if (action == WorkAction.CUTTING) {
            Item knife = BuiltInRegistries.f_257033_.m_6612_(
                new ResourceLocation("farmersdelight", "iron_knife")).orElse(Items.f_41852_);
            if (knife != Items.f_41852_) return new ItemStack(knife);
        }
        if (action == WorkAction.COOKING_POT) return new ItemStack(Items.f_42398_);
        return ingredient.m_41777_();
    }

    /**
     * Picks the nearest block of the requested storage type whose entity belongs to the kitchen.
     * Only a strictly smaller distance replaces the current pick, so ties keep the first one the
     * scan meets. Returns null if none matches.
     */
    private static ChefStorageBlockEntity findStorage(ServerLevel level, BlockPos origin,
        UUID kitchenId, boolean pantry) {
        BlockPos min = origin.m_7918_(-KITCHEN_SEARCH_RADIUS, -STORAGE_VERTICAL_RADIUS,
            -KITCHEN_SEARCH_RADIUS);
        BlockPos max = origin.m_7918_(KITCHEN_SEARCH_RADIUS, STORAGE_VERTICAL_RADIUS,
            KITCHEN_SEARCH_RADIUS);
        ChefStorageBlockEntity nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (BlockPos cursor : BlockPos.m_121940_(min, max)) {
            boolean matches = pantry
                ? level.m_8055_(cursor).m_60713_(ChefRegistry.INGREDIENT_PANTRY.get())
                : level.m_8055_(cursor).m_60713_(ChefRegistry.SERVING_CABINET.get());
            if (!matches) continue;
            BlockEntity blockEntity = level.m_7702_(cursor);
            if (!(blockEntity instanceof ChefStorageBlockEntity storage)
                || !storage.belongsTo(kitchenId)) continue;
            double distance = cursor.m_123331_(origin);
            if (distance < nearestDistance) {
                nearest = storage;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /**
     * Reads the kitchen id from the storage at origin and returns the nearest menu board of that
     * kitchen around it. Returns null when origin holds no kitchen storage or that storage has no
     * kitchen id.
     */
    private static MenuBoardBlockEntity findMenuBoardForStorage(ServerLevel level, BlockPos origin) {
        UUID kitchenId = level.m_7702_(origin) instanceof ChefStorageBlockEntity storage
            ? storage.kitchenId() : null;
        if (kitchenId == null) return null;
        BlockPos min = origin.m_7918_(-KITCHEN_SEARCH_RADIUS, -STORAGE_VERTICAL_RADIUS,
            -KITCHEN_SEARCH_RADIUS);
        BlockPos max = origin.m_7918_(KITCHEN_SEARCH_RADIUS, STORAGE_VERTICAL_RADIUS,
            KITCHEN_SEARCH_RADIUS);
        MenuBoardBlockEntity nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (BlockPos cursor : BlockPos.m_121940_(min, max)) {
            if (!level.m_8055_(cursor).m_60713_(ChefRegistry.MENU_BOARD.get())
                || !(level.m_7702_(cursor) instanceof MenuBoardBlockEntity board)
                || !board.belongsTo(kitchenId)) continue;
            double distance = cursor.m_123331_(origin);
            if (distance < nearestDistance) {
                nearest = board;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /**
     * recipeCount and builtAtGameTime only decide staleness in catalog. plans holds every recipe,
     * recipesByOutput only plans with output and inputs, and foods the sorted unique food stacks.
     */
    private record Catalog(int recipeCount, long builtAtGameTime, List<RecipePlan> plans,
        Map<Item, List<RecipePlan>> recipesByOutput, List<ItemStack> foods) {}

    /**
     * Chosen by workAction; it selects the station priorities in workstationPriority and the held
     * item in workHeldItem.
     */
    public enum WorkAction { CRAFTING, CUTTING, COOKING_POT, SMOKING, HEATING }
    /**
     * One step of a job, in dependency order, with copies of its ingredients and result. For pot
     * steps the ingredients include the f_42399_ item added in beginCook.
     */
    public record CookingStep(BlockPos workstationPos, List<ItemStack> ingredients,
        ItemStack carriedIngredient, ItemStack workHeldItem, ItemStack result,
        WorkAction action) {}
    /**
     * reservedInputs are already removed from the pantry when the job is returned. pantryReturns
     * and result are held by the job and are not yet in any container.
     */
    public record CookingJob(BlockPos pantryPos, BlockPos cabinetPos, List<CookingStep> steps,
        List<ItemStack> reservedInputs, List<ItemStack> pantryReturns, ItemStack result,
        ResourceLocation resultId) {}
    private record PlannedStep(RecipePlan recipe, List<ItemStack> ingredients, ItemStack result) {}

    private record FoodTarget(RecipePlan plan, ItemStack result) {}

    /**
     * An empty output or no inputs marks a plan that nothing can be made from; such plans never
     * enter the index or the targets.
     */
    private record RecipePlan(Recipe<?> source, ItemStack output, List<Ingredient> ingredients,
        List<FluidRequirement> fluids, boolean cutting, boolean simpleHeatCooking) {
        boolean hasInputs() {
            return !this.ingredients.isEmpty() || !this.fluids.isEmpty();
        }

        /**
         * A cutting recipe is efficient when its output count exceeds its number of non-empty
         * ingredients. Example: one input yielding 2 items qualifies; one input yielding 1 does
         * not.
         */
        boolean isEfficientCutting() {
            int consumedItems = (int) this.ingredients.stream()
                .filter(ingredient -> !ingredient.m_43947_())
                .count();
            return this.cutting && consumedItems > 0
                && this.output.m_41613_() > consumedItems;
        }
    }

    /**
     * A fluid requirement: either plain water or a reflected native fluid ingredient, matched
     * through its reflected test method.
     */
    private record FluidRequirement(Object nativeIngredient, int amount, boolean water) {
        static FluidRequirement water(int amount) {
            return new FluidRequirement(null, amount, true);
        }

        /**
         * Reads getRequiredAmount by reflection, raising values below 1 to 1, and sets the water
         * flag by testing the ingredient against water of that amount. Any reflection or runtime
         * failure, including a non-Number amount, yields null, which reflectedFluidIngredients
         * drops.
         */
        static FluidRequirement reflected(Object ingredient) {
            try {
                Method amountMethod = ingredient.getClass().getMethod("getRequiredAmount");
                int amount = Math.max(1, ((Number) amountMethod.invoke(ingredient)).intValue());
                boolean water = matchesNative(ingredient,
                    new FluidStack(Fluids.f_76193_, amount));
                return new FluidRequirement(ingredient, amount, water);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                return null;
            }
        }

        /**
         * A plain water requirement matches by the fluid's m_6212_ check against f_76193_; a
         * reflected requirement defers to its native test method.
         */
        boolean matches(FluidStack stack) {
            if (this.nativeIngredient == null) {
                return this.water && stack.getFluid().m_6212_(Fluids.f_76193_);
            }
            return matchesNative(this.nativeIngredient, stack);
        }

        /**
         * Looks up a public test(FluidStack) method on each call; anything other than
         * Boolean.TRUE, including an error, counts as no match.
         */
        private static boolean matchesNative(Object ingredient, FluidStack stack) {
            try {
                Method testMethod = ingredient.getClass().getMethod("test", FluidStack.class);
                return Boolean.TRUE.equals(testMethod.invoke(ingredient, stack));
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                return false;
            }
        }
    }

    /**
     * Fisher-Yates order: it walks from the end and swaps each position with an index drawn by
     * m_188503_(i + 1) from the level's random source.
     */
    private static <T> void shuffle(List<T> list, RandomSource random) {
        for (int i = list.size() - 1; i > 0; i--) {
            int swapWith = random.m_188503_(i + 1);
            T value = list.get(i);
            list.set(i, list.get(swapWith));
            list.set(swapWith, value);
        }
    }

    /** Hard guard for an arbitrary number of recipes/ingredients; complexity must stay bounded. */
    private static final class SearchBudget {
        private int stepsLeft;
        private final long deadline;
        private boolean exhausted;

        /**
         * The deadline is fixed at construction, so any work done before the first spend already
         * counts against the time limit.
         */
        private SearchBudget(int steps, long nanos) {
            this.stepsLeft = steps;
            this.deadline = System.nanoTime() + nanos;
        }

        /**
         * Each call uses one step. Once steps drop below zero or the deadline passes, exhausted
         * latches and later calls fail without reading the clock. Example: with 3 steps, calls 1
         * to 3 succeed and call 4 fails.
         */
        boolean spend() {
            if (this.exhausted) return false;
            if (--this.stepsLeft < 0 || System.nanoTime() >= this.deadline) {
                this.exhausted = true;
                return false;
            }
            return true;
        }

        boolean exhausted() {
            return this.exhausted;
        }

    }

    /**
     * Builds one target's recipe tree depth first against a VirtualInventory and records each
     * successful craft in plannedSteps. Each craft attempt snapshots the inventory and remembers
     * the step count, so a failed branch restores both and leaves no trace.
     */
    private static final class Planner {
        private final ServerLevel level;
        private final VirtualInventory inventory;
        private final Map<Item, List<RecipePlan>> recipesByOutput;
        private final SearchBudget budget;
        private final List<PlannedStep> plannedSteps = new ArrayList<>();

        private Planner(ServerLevel level, VirtualInventory inventory,
            Map<Item, List<RecipePlan>> recipesByOutput, SearchBudget budget) {
            this.level = level;
            this.inventory = inventory;
            this.recipesByOutput = recipesByOutput;
            this.budget = budget;
        }

        List<PlannedStep> plannedSteps() {
            // Returns an immutable copy; beginCook reads it only after craftFinal succeeds.
            return List.copyOf(this.plannedSteps);
        }

        /**
         * craft inserts the output into the virtual pantry, so it is removed again here and handed
         * back separately. If that removal fails, the steps are cleared and f_41583_ is returned.
         */
        ItemStack craftFinal(RecipePlan recipe) {
            ItemStack result = recipe.output().m_41777_();
            if (result.m_41619_()) return ItemStack.f_41583_;
            if (!craft(recipe, 0, new HashSet<>())) return ItemStack.f_41583_;
            if (!this.inventory.remove(result.m_41720_(), result.m_41613_())) {
                this.plannedSteps.clear();
                return ItemStack.f_41583_;
            }
            return result;
        }

        /**
         * Returns true after consuming all ingredients and fluids, inserting remainders and the
         * output into the inventory, and appending this step after its sub-recipes. activeOutputs
         * holds items being made higher up this branch, and an already active output is refused.
         * This stops cycles such as A needing B needing A.
         */
        private boolean craft(RecipePlan recipe, int depth, Set<Item> activeOutputs) {
            if (depth > MAX_RECIPE_DEPTH || !this.budget.spend()) return false;
            ItemStack output = recipe.output().m_41777_();
            if (output.m_41619_() || !recipe.hasInputs()) return false;
            Item outputItem = output.m_41720_();
            if (!activeOutputs.add(outputItem)) return false;
            VirtualInventory.Snapshot start = this.inventory.snapshot();
            int plannedStepStart = this.plannedSteps.size();
            List<ItemStack> consumedInputs = new ArrayList<>();
            for (Ingredient ingredient : recipe.ingredients()) {
                // Each ingredient spends from the budget, and running out rolls back the whole
                // recipe.
                if (!this.budget.spend()) return rollback(start, plannedStepStart, outputItem, activeOutputs);
                // Ingredients that pass m_43947_, and knife-only ingredients, take nothing from
                // the inventory and are not recorded as inputs.
                if (ingredient.m_43947_() || isProvidedTool(ingredient)) continue;
                // Ingredients accepting f_42398_ or f_42399_ are treated as supplied from outside:
                // a fresh stack is recorded and the pantry is not touched.
                ItemStack provided = providedSupply(ingredient);
                if (!provided.m_41619_()) {
                    consumedInputs.add(provided);
                    continue;
                }
                // Sources are tried in this order: an efficient cutting recipe whose inputs are
                // already present, then an existing matching stack, then any producer recipe.
                // Cutting is therefore preferred even when the item is already in stock.
                ItemStack consumed = tryEfficientCutting(ingredient, depth, activeOutputs);
                if (consumed.m_41619_()) consumed = this.inventory.consume(ingredient);
                // Multiple recipes can create the same ingredient. Try them in random order and
                // reserve only the one whose full dependency tree passes this same planner.
                if (consumed.m_41619_()) {
                    boolean madeIngredient = false;
                    List<RecipePlan> alternatives = ingredientRecipes(ingredient);
                    shuffle(alternatives, this.level.f_46441_);
                    alternatives.sort(Comparator.comparingInt(next ->
                        hasEfficientCuttingInput(next, recipesByOutput) ? 0 : 1));
                    for (RecipePlan alternative : alternatives) {
                        if (!this.budget.spend()) break;
                        VirtualInventory.Snapshot branch = this.inventory.snapshot();
                        int branchStepStart = this.plannedSteps.size();
                        // Each alternative gets its own copy of activeOutputs, so entries left by
                        // a failed branch cannot block its siblings.
                        Set<Item> branchActive = new HashSet<>(activeOutputs);
                        if (craft(alternative, depth + 1, branchActive)) {
                            // consume takes the first matching slot, which may be a different
                            // matching stack from the one just crafted.
                            consumed = this.inventory.consume(ingredient);
                            if (!consumed.m_41619_()) {
                                madeIngredient = true;
                                break;
                            }
                        }
                        // Reached after a failed craft or a failed consume. Restoring the branch
                        // snapshot also removes anything an unusable sub-craft inserted.
                        this.inventory.restore(branch);
                        rewindSteps(branchStepStart);
                    }
                    if (!madeIngredient) return rollback(start, plannedStepStart, outputItem, activeOutputs);
                }
                // Only one unit is recorded per ingredient, since consume takes exactly one item.
                ItemStack visualInput = consumed.m_41777_();
                visualInput.m_41764_(1);
                consumedInputs.add(visualInput);
                // The consumed item's m_41469_ remainder goes back into the virtual inventory; if
                // there is no room for it, the recipe fails.
                Item remainder = consumed.m_41720_().m_41469_();
                if (remainder != null && remainder != Items.f_41852_
                    && !this.inventory.insert(new ItemStack(remainder))) {
                    return rollback(start, plannedStepStart, outputItem, activeOutputs);
                }
            }
            // Water requirements pass without draining anything; any other fluid is drained from a
            // container in the inventory by consumeFluid.
            for (FluidRequirement fluid : recipe.fluids()) {
                if (!this.budget.spend()) return rollback(start, plannedStepStart, outputItem, activeOutputs);
                if (fluid.water() || this.inventory.consumeFluid(fluid)) continue;
                return rollback(start, plannedStepStart, outputItem, activeOutputs);
            }
            // Even with every input found, the recipe fails if its output does not fit into the
            // pantry copy.
            if (!this.inventory.insert(output)) return rollback(start, plannedStepStart, outputItem, activeOutputs);
            this.plannedSteps.add(new PlannedStep(recipe, List.copyOf(consumedInputs), output.m_41777_()));
            activeOutputs.remove(outputItem);
            return true;
        }

        /**
         * Gathers efficient cutting recipes whose direct inputs are already available and tries
         * them in random order. It returns one consumed unit from the first that succeeds.
         * Failures are rolled back, and any cutting surplus stays in the inventory, later showing
         * up as pantry returns.
         */
        private ItemStack tryEfficientCutting(Ingredient needed, int depth,
            Set<Item> activeOutputs) {
            List<RecipePlan> candidates = new ArrayList<>();
            for (RecipePlan candidate : ingredientRecipes(needed)) {
                if (!budget.spend()) break;
                if (candidate.isEfficientCutting() && hasDirectInputs(candidate)) {
                    candidates.add(candidate);
                }
            }
            shuffle(candidates, this.level.f_46441_);
            for (RecipePlan candidate : candidates) {
                if (!this.budget.spend()) break;
                VirtualInventory.Snapshot branch = this.inventory.snapshot();
                int branchStepStart = this.plannedSteps.size();
                if (craft(candidate, depth + 1, new HashSet<>(activeOutputs))) {
                    ItemStack consumed = this.inventory.consume(needed);
                    if (!consumed.m_41619_()) return consumed;
                }
                this.inventory.restore(branch);
                rewindSteps(branchStepStart);
            }
            return ItemStack.f_41583_;
        }

        /**
         * Restores the inventory, trims the steps and clears the output from the active set, then
         * returns false so callers can return its result directly.
         */
        private boolean rollback(VirtualInventory.Snapshot snapshot, int stepCount, Item output,
            Set<Item> activeOutputs) {
            this.inventory.restore(snapshot);
            rewindSteps(stepCount);
            activeOutputs.remove(output);
            return false;
        }

        /**
         * Drops every step appended after stepCount, undoing the sub-recipes planned by a failed
         * branch.
         */
        private void rewindSteps(int stepCount) {
            while (this.plannedSteps.size() > stepCount) {
                this.plannedSteps.remove(this.plannedSteps.size() - 1);
            }
        }

        /**
         * Checks without consuming anything. Every item ingredient must be a tool, supplied, or in
         * stock, and every non-water fluid must have a container. Sub-recipes are not considered,
         * and running out of budget also gives false.
         */
        private boolean hasDirectInputs(RecipePlan recipe) {
            for (Ingredient ingredient : recipe.ingredients()) {
                if (!this.budget.spend()) return false;
                if (ingredient.m_43947_() || isProvidedTool(ingredient)) continue;
                if (providedSupply(ingredient).m_41619_() && !this.inventory.has(ingredient)) return false;
            }
            return recipe.fluids().stream().allMatch(fluid ->
                fluid.water() || this.inventory.hasFluid(fluid));
        }

        /**
         * Gathers recipes that produce any accepted item, deduplicated by identity, in
         * accepted-item order. It stops at 16 or earlier when the budget runs out, and returns a
         * new mutable list that callers shuffle and sort.
         */
        private List<RecipePlan> ingredientRecipes(Ingredient ingredient) {
            Set<RecipePlan> unique = Collections.newSetFromMap(new IdentityHashMap<>());
            List<RecipePlan> result = new ArrayList<>();
            ItemStack[] accepted;
            try {
                accepted = ingredient.m_43908_();
            } catch (RuntimeException ignored) {
                return result;
            }
            for (ItemStack candidate : accepted) {
                if (!this.budget.spend() || result.size() >= MAX_ALTERNATIVES_PER_INGREDIENT) break;
                List<RecipePlan> recipes = this.recipesByOutput.get(candidate.m_41720_());
                if (recipes == null) continue;
                for (RecipePlan recipe : recipes) {
                    if (!this.budget.spend() || result.size() >= MAX_ALTERNATIVES_PER_INGREDIENT) break;
                    if (unique.add(recipe)) result.add(recipe);
                }
            }
            return result;
        }

        /**
         * True only if every option carries one of the two knife tags; an ingredient with no
         * options is not a tool.
         */
        private boolean isProvidedTool(Ingredient ingredient) {
            ItemStack[] candidates = ingredient.m_43908_();
            if (candidates.length == 0) return false;
            for (ItemStack candidate : candidates) {
                if (!candidate.m_204117_(FARMERS_DELIGHT_KNIVES)
                    && !candidate.m_204117_(FORGE_KNIVES)) return false;
            }
            return true;
        }

        /**
         * Options are checked in list order. The first one that is f_42398_ or f_42399_ yields a
         * fresh stack of that item; otherwise the result is f_41583_.
         */
        private ItemStack providedSupply(Ingredient ingredient) {
            ItemStack[] candidates;
            try {
                candidates = ingredient.m_43908_();
            } catch (RuntimeException ignored) {
                return ItemStack.f_41583_;
            }
            for (ItemStack candidate : candidates) {
                if (candidate.m_150930_(Items.f_42398_)) return new ItemStack(Items.f_42398_);
                if (candidate.m_150930_(Items.f_42399_)) return new ItemStack(Items.f_42399_);
            }
            return ItemStack.f_41583_;
        }
    }

    /**
     * A slot-for-slot copy of a container whose indexes match the source, which consumedStacks and
     * applyTo depend on. Stacks are shrunk and grown in place, and emptied slots are replaced by
     * f_41583_.
     */
    private static final class VirtualInventory {
        private final List<ItemStack> slots;

        private VirtualInventory(List<ItemStack> slots) {
            this.slots = slots;
        }

        static VirtualInventory copyOf(Container container) {
            List<ItemStack> slots = new ArrayList<>(container.m_6643_());
            for (int i = 0; i < container.m_6643_(); i++) slots.add(container.m_8020_(i).m_41777_());
            return new VirtualInventory(slots);
        }

        ItemStack stackAt(int slot) {
            return this.slots.get(slot);
        }

        /**
         * Deep-copies every stack, because the live stacks are mutated in place and would
         * otherwise change the snapshot.
         */
        Snapshot snapshot() {
            List<ItemStack> copy = new ArrayList<>(this.slots.size());
            for (ItemStack stack : this.slots) copy.add(stack.m_41777_());
            return new Snapshot(copy);
        }

        /**
         * Copies again from the snapshot, so later edits to the live slots never alter the
         * snapshot itself.
         */
        void restore(Snapshot snapshot) {
            this.slots.clear();
            for (ItemStack stack : snapshot.slots) this.slots.add(stack.m_41777_());
        }

        boolean has(Ingredient ingredient) {
            for (ItemStack stack : this.slots) {
                if (!stack.m_41619_() && ingredient.test(stack)) return true;
            }
            return false;
        }

        /**
         * Takes one item from the first matching non-empty slot and returns a copy with a count of
         * 1, or f_41583_ when nothing matches.
         */
        ItemStack consume(Ingredient ingredient) {
            for (int i = 0; i < this.slots.size(); i++) {
                ItemStack stack = this.slots.get(i);
                if (stack.m_41619_() || !ingredient.test(stack)) continue;
                ItemStack consumed = stack.m_41777_();
                consumed.m_41764_(1);
                stack.m_41774_(1);
                if (stack.m_41619_()) this.slots.set(i, ItemStack.f_41583_);
                return consumed;
            }
            return ItemStack.f_41583_;
        }

        boolean hasFluid(FluidRequirement requirement) {
            return findFluidHandler(requirement) != null;
        }

        /**
         * Drains the handler of a one-item copy, then takes one container from its slot and
         * inserts the handler's resulting container. Returns false if the drain falls short,
         * before any slot is changed, or if the container does not fit.
         */
        boolean consumeFluid(FluidRequirement requirement) {
            FluidUse use = findFluidHandler(requirement);
            if (use == null) return false;
            FluidStack drained = use.handler().drain(requirement.amount(),
                IFluidHandler.FluidAction.EXECUTE);
            if (drained.getAmount() < requirement.amount()) return false;
            // Shrink the source container by one and insert the drained container item.
            ItemStack original = this.slots.get(use.slot());
            original.m_41774_(1);
            if (original.m_41619_()) this.slots.set(use.slot(), ItemStack.f_41583_);
            return insert(use.handler().getContainer().m_41777_());
        }

        /**
         * Returns the first slot whose single-item copy exposes a fluid handler with a tank
         * holding enough of a matching fluid. A simulated drain must also return enough matching
         * fluid before the slot is accepted.
         */
        private FluidUse findFluidHandler(FluidRequirement requirement) {
            for (int slot = 0; slot < this.slots.size(); slot++) {
                ItemStack stack = this.slots.get(slot);
                if (stack.m_41619_()) continue;
                ItemStack single = stack.m_41777_();
                single.m_41764_(1);
                IFluidHandlerItem handler = FluidUtil.getFluidHandler(single).orElse(null);
                if (handler == null) continue;
                for (int tank = 0; tank < handler.getTanks(); tank++) {
                    FluidStack contained = handler.getFluidInTank(tank);
                    if (contained.getAmount() < requirement.amount()
                        || !requirement.matches(contained)) continue;
                    FluidStack simulated = handler.drain(requirement.amount(),
                        IFluidHandler.FluidAction.SIMULATE);
                    if (simulated.getAmount() >= requirement.amount()
                        && requirement.matches(simulated)) return new FluidUse(slot, handler);
                }
            }
            return null;
        }

        /**
         * All or nothing: it counts every matching stack first and removes nothing if there are
         * too few, otherwise it takes from slots in order. Example: slots of 2 and 3 with a count
         * of 4 leave the first empty and 1 in the second.
         */
        boolean remove(Item item, int count) {
            int available = 0;
            for (ItemStack stack : this.slots) if (stack.m_150930_(item)) available += stack.m_41613_();
            if (available < count) return false;
            int left = count;
            for (int i = 0; i < this.slots.size() && left > 0; i++) {
                ItemStack stack = this.slots.get(i);
                if (!stack.m_150930_(item)) continue;
                int taken = Math.min(left, stack.m_41613_());
                stack.m_41774_(taken);
                left -= taken;
                if (stack.m_41619_()) this.slots.set(i, ItemStack.f_41583_);
            }
            return true;
        }

        /**
         * Same all-or-nothing removal as remove, but it matches stacks by m_150942_ against the
         * requested stack rather than by item alone.
         */
        boolean removeExact(ItemStack requested) {
            int available = 0;
            for (ItemStack stack : this.slots) {
                if (ItemStack.m_150942_(stack, requested)) available += stack.m_41613_();
            }
            if (available < requested.m_41613_()) return false;
            int left = requested.m_41613_();
            for (int i = 0; i < this.slots.size() && left > 0; i++) {
                ItemStack stack = this.slots.get(i);
                if (!ItemStack.m_150942_(stack, requested)) continue;
                int taken = Math.min(left, stack.m_41613_());
                stack.m_41774_(taken);
                left -= taken;
                if (stack.m_41619_()) this.slots.set(i, ItemStack.f_41583_);
            }
            return left == 0;
        }

        /**
         * Tops up matching stacks below their m_41741_ limit first, then fills empty slots. A
         * false return can leave part of the stack already placed, so callers insert into copies
         * or roll back. Example: with a limit of 64, 10 incoming adds 4 to a slot holding 60 and
         * puts 6 into the first empty slot.
         */
        boolean insert(ItemStack incoming) {
            if (incoming.m_41619_()) return true;
            ItemStack remaining = incoming.m_41777_();
            for (ItemStack stack : this.slots) {
                if (!ItemStack.m_150942_(stack, remaining)
                    || stack.m_41613_() >= stack.m_41741_()) continue;
                int moved = Math.min(remaining.m_41613_(), stack.m_41741_() - stack.m_41613_());
                stack.m_41769_(moved);
                remaining.m_41774_(moved);
                if (remaining.m_41619_()) return true;
            }
            for (int i = 0; i < this.slots.size(); i++) {
                if (!this.slots.get(i).m_41619_()) continue;
                int moved = Math.min(remaining.m_41613_(), remaining.m_41741_());
                ItemStack placed = remaining.m_41777_();
                placed.m_41764_(moved);
                this.slots.set(i, placed);
                remaining.m_41774_(moved);
                if (remaining.m_41619_()) return true;
            }
            return false;
        }

        /**
         * Uses the container's own size and writes a copy of each slot, then marks the container
         * changed.
         */
        void applyTo(Container container) {
            for (int i = 0; i < container.m_6643_(); i++) {
                container.m_6836_(i, this.slots.get(i).m_41777_());
            }
            container.m_6596_();
        }

        private record Snapshot(List<ItemStack> slots) {}

        private record FluidUse(int slot, IFluidHandlerItem handler) {}
    }

}
