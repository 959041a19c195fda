/*
 * Drives the client renderers after building or placing and checks what they recorded. It covers
 * the preview block states and red outline boxes of the marker, the chef's texture, scale and
 * layers, and where the chef's carried item is drawn while walking and during each work action.
 * Recorded positions are turned into camera-relative or model-space text through at, fromCamera
 * and inModel before comparison.
 */
package dev.obviria.chefshouse.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.Game;
import dev.obviria.chefshouse.blockentity.ChefStorageBlockEntity;
import dev.obviria.chefshouse.blockentity.ConstructionMarkerBlockEntity;
import dev.obviria.chefshouse.building.ChefHouseStructure;
import dev.obviria.chefshouse.cooking.ChefCookingEngine.WorkAction;
import dev.obviria.chefshouse.entity.ChefEntity;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.layers.VillagerProfessionLayer;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import standin.Host;

class RenderTest {
    /** A Farmer's Delight recipe (cutting board or cooking pot) with one input, as that mod's data loads it. */
    record Fd(ResourceLocation getId, RecipeSerializer<?> m_7707_, Ingredient in, ItemStack out) implements Recipe<Container> {
        public NonNullList<Ingredient> m_7527_() { return NonNullList.m_122780_(1, in); }
        public ItemStack m_8043_(RegistryAccess access) { return out; }
    }

    static Fd fd(String kind, String in, String out) {
        ResourceLocation id = new ResourceLocation("farmersdelight", kind);
        // Reuses a serializer already registered under the kind's id, so several recipes of one
        // kind share it and the id is registered only once.
        RecipeSerializer<?> serializer = BuiltInRegistries.f_256769_.m_6612_(id).orElseGet(() -> BuiltInRegistries.f_256769_.register(id, new RecipeSerializer<>() {}));
        // The recipe id is kind/input, e.g. cutting/cabbage.
        return new Fd(new ResourceLocation("farmersdelight", kind + "/" + in), serializer, Ingredient.m_43929_(Host.item("farmersdelight:" + in)), new ItemStack(Host.item("farmersdelight:" + out)));
    }

    /**
     * Two decimals let small float differences in renderer output compare equal.
     */
    static String at(Object what, Vector3f v) { return String.format("%s %.2f %.2f %.2f", what, v.x, v.y, v.z); }

    static String fromCamera(Host host, Object what, BlockPos p) {
        // Expected positions are taken relative to the player's eye height, not the feet.
        return at(what, new Vector3f((float) (p.m_123341_() - host.player.m_20185_()), (float) (p.m_123342_() - host.player.getEyeY()), (float) (p.m_123343_() - host.player.m_20189_())));
    }

    static ChefEntityRenderer chefRenderer(Host host) { return (ChefEntityRenderer) host.renderers.get(ChefRegistry.CHEF.get()); }

    static List<ItemRenderer.Rendered> items() { return Minecraft.m_91087_().itemRenderer.rendered; }

    /** Where the carried item is drawn, in the chef model's own space (the pose its body is drawn with). */
    static Vector3f inModel(Host host) {
        // Inverts the first drawn chef's pose and applies it to where the first item was drawn,
        // giving the item's spot in model units.
        return new Matrix4f(chefRenderer(host).drawn.get(0).pose()).invert().transformPosition(new Vector3f(items().get(0).at()));
    }

    /** A house whose pantry holds what a rabbit stew needs: a smelted, a smoked, a cut and a pot-cooked ingredient, crafted together. */
    static ChefEntity cookingChef(Host host) {
        Host.item("rabbit_stew", 10, 1, null);
        // Four kinds of step each feed the final shapeless craft: smelting, smoking, cutting and
        // pot cooking.
        host.recipe("crafting_shapeless", "rabbit_stew", "baked_potato", "cooked_rabbit", "farmersdelight:cabbage_leaf", "farmersdelight:tomato_sauce");
        host.recipe("smelting", "baked_potato", "potato");
        host.recipe("smoking", "cooked_rabbit", "rabbit");
        host.level.m_7465_().add(fd("cutting", "cabbage", "cabbage_leaf"));
        host.level.m_7465_().add(fd("cooking", "tomato", "tomato_sauce"));
        ChefEntity chef = Game.buildHouse(host, "Brick Bistro", 0);
        ChefStorageBlockEntity pantry = host.level.blockEntities().stream().filter(b -> host.level.m_8055_(b.m_58899_()).m_60713_(ChefRegistry.INGREDIENT_PANTRY.get()))
                .map(ChefStorageBlockEntity.class::cast).findFirst().orElseThrow();
        String[] inputs = {"potato", "rabbit", "farmersdelight:cabbage", "farmersdelight:tomato"};
        // Slots 0 to 3 each get one raw input.
        for (int i = 0; i < inputs.length; i++) pantry.m_6836_(i, new ItemStack(Host.item(inputs[i])));
        return chef;
    }

    @Test
    void previewDrawsEveryPlacementOfTheMarkersDesignAndFacingButItsOwnSpot() {
        Host host = Game.start();
        host.hold(new ItemStack(ChefRegistry.CHEFS_HOUSE_BLUEPRINT.get()));
        host.use(Game.GROUND, Direction.UP);
        host.use(Game.MARKER, Direction.UP);
        host.click("Rotate Right");
        host.render(0);
        List<String> expected = new ArrayList<>();
        // The marker's own position is left out; preview blocks must match the remaining
        // placements in plan order.
        for (ChefHouseStructure.Placement p : ChefHouseStructure.placements(Game.MARKER, Direction.EAST, marker(host).design()))
            if (!p.pos().equals(Game.MARKER)) expected.add(fromCamera(host, p.state(), p.pos()));
        assertEquals(Direction.EAST, marker(host).facing());
        assertEquals(expected, Minecraft.m_91087_().m_91289_().rendered.stream().map(r -> at(r.state(), r.at())).toList());
        // There are no outline boxes when nothing blocks the plan.
        assertTrue(LevelRenderer.BOXES.isEmpty());
    }

    @Test
    void blockedPreviewOutlinesTheStructuresOuterSurfaceInRed() {
        Host host = Game.start();
        host.hold(new ItemStack(ChefRegistry.INGREDIENT_PANTRY_ITEM.get()));
        // A pantry placed on (2, 0, -3) stands inside the north-facing plan and blocks it.
        host.use(new BlockPos(2, 0, -3), Direction.UP);
        host.hold(new ItemStack(ChefRegistry.CHEFS_HOUSE_BLUEPRINT.get()));
        host.use(Game.GROUND, Direction.UP);
        host.render(0);
        Set<BlockPos> planned = new HashSet<>();
        List<ChefHouseStructure.Placement> placements = ChefHouseStructure.placements(Game.MARKER, Direction.NORTH, marker(host).design());
        placements.forEach(p -> planned.add(p.pos()));
        Set<String> surface = new HashSet<>();
        for (ChefHouseStructure.Placement p : placements)
            if (Arrays.stream(Direction.values()).anyMatch(d -> !planned.contains(p.pos().m_121945_(d)))) surface.add(p.pos().m_121996_(Game.MARKER).toString());
        Set<String> boxed = new HashSet<>();
        for (LevelRenderer.LineBox box : LevelRenderer.BOXES) {
            // Each box is drawn in red, at (1, 0.1, 0.1).
            assertArrayEquals(new float[] {1, .1f, .1f}, new float[] {box.r(), box.g(), box.b()});
            boxed.add(BlockPos.m_274561_(box.box().minX, box.box().minY, box.box().minZ).toString());
        }
        // Some placements are interior, so the outline covers fewer blocks than the plan.
        assertTrue(surface.size() < placements.size());
        assertEquals(surface, boxed);
        // The blocked preview still draws every placement except the marker's spot.
        assertEquals(placements.size() - 1, Minecraft.m_91087_().m_91289_().rendered.size());
    }

    static ConstructionMarkerBlockEntity marker(Host host) { return (ConstructionMarkerBlockEntity) host.level.m_7702_(Game.MARKER); }

    @Test
    void chefIsDrawnAsAVillagerScaledWithTheProfessionAndCarriedItemLayers() {
        Host host = Game.start();
        ChefEntity chef = Game.buildHouse(host, "Brick Bistro", 0);
        host.render(0);
        ChefEntityRenderer renderer = chefRenderer(host);
        assertEquals(chef, renderer.drawn.get(0).entity());
        assertEquals(new ResourceLocation("textures/entity/villager/villager.png"), renderer.drawn.get(0).texture());
        // The chef's pose is scaled by 0.9375 in y.
        assertEquals(0.9375f, renderer.drawn.get(0).pose().getScale(new Vector3f()).y, 1e-5);
        assertEquals(List.of(VillagerProfessionLayer.class, ChefCarriedItemLayer.class), renderer.layers.stream().map(Object::getClass).toList());
        // The profession layer drew only the chef's m_7141_ value.
        assertEquals(List.of(chef.m_7141_()), ((VillagerProfessionLayer<?, ?>) renderer.layers.get(0)).rendered);
    }

    @Test
    void walkingChefCarriesTheItemAtChestHeight() {
        Host host = Game.start();
        ChefEntity chef = cookingChef(host);
        double x = 0, z = 0;
        // Stops once the chef holds an item and has moved since the last tick, for at most 300
        // ticks.
        for (int i = 0; i < 300 && (chef.m_21205_().m_41619_() || chef.m_20185_() == x && chef.m_20189_() == z); i++) {
            x = chef.m_20185_();
            z = chef.m_20189_();
            host.tick(1);
        }
        host.render(0);
        assertFalse(chef.isCookingAtWorkstation());
        assertSame(chef.m_21205_().m_41720_(), items().get(0).stack().m_41720_());
        // The carried item sits at (0, 0.92, -0.48) in model space, within 1e-4.
        assertEquals(0, inModel(host).distance(0, .92f, -.48f), 1e-4);
    }

    @Test
    void workingChefMovesTheItemAsItsWorkActionDoes() {
        Host host = Game.start();
        ChefEntity chef = cookingChef(host);
        Map<WorkAction, Set<String>> seen = new EnumMap<>(WorkAction.class);
        for (int i = 0; i < 900; i++) {
            host.tick(1);
            host.render(0);
            if (!chef.isCookingAtWorkstation() || items().isEmpty()) continue;
            Vector3f v = inModel(host);
            // x, y and z: from, to
            float[] b = switch (chef.workAction()) {
                case CUTTING -> new float[] {.24f, .24f, .56f, .78f, -.58f, -.58f};
                case COOKING_POT -> new float[] {-.12f, .12f, .78f, .78f, -.66f, -.54f};
                case SMOKING, HEATING -> new float[] {.18f, .18f, .80f, .88f, -.86f, -.70f};
                case CRAFTING -> new float[] {.18f, .18f, .66f, .82f, -.58f, -.58f};
            };
            float[] c = {v.x, v.y, v.z};
            // Each bound gets 1e-3 of slack.
            for (int k = 0; k < 3; k++) assertTrue(c[k] >= b[2 * k] - 1e-3 && c[k] <= b[2 * k + 1] + 1e-3, chef.workAction() + " " + v);
            seen.computeIfAbsent(chef.workAction(), a -> new HashSet<>()).add(at("", v));
        }
        // Every work action must show up within 900 ticks, and each at more than one spot, so the
        // item moves during each action.
        assertEquals(EnumSet.allOf(WorkAction.class), seen.keySet());
        seen.values().forEach(positions -> assertTrue(positions.size() > 1));
    }

    @Test
    void servingCabinetIsTranslucent() {
        Game.start();
        // Expects the serving cabinet's layer to be m_110466_.
        assertEquals(RenderType.m_110466_(), ItemBlockRenderTypes.LAYERS.get(ChefRegistry.SERVING_CABINET.get()));
    }
}
