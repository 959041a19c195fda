// Plain stand-in for the game's launcher: loads mods into the stand-in host and plays the player's part, as the real host does.
package standin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.runtime.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.VillagerProfessionLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.tags.TagKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmokingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    public static final int GROUND_RADIUS = 24;
    public final IEventBus modBus = new EventBus();
    public final JeiRuntime jei = new JeiRuntime();
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabs = new LinkedHashMap<>();
    public ServerLevel level;
    public ServerPlayer player;

    /** Loads a mod: its @Mod class, then its event subscribers and JEI plugins, and posts the loading events in order. */
    public static Host load(Class<?> modClass, Class<?>... subscribersAndPlugins) throws ReflectiveOperationException {
        Host host = new Host();
        FMLJavaModLoadingContext.begin(host.modBus);
        modClass.getConstructor().newInstance();
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> type : subscribersAndPlugins) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) subscriber.bus().bus().get().register(type);
            if (type.isAnnotationPresent(JeiPlugin.class)) plugins.add((IModPlugin) type.getConstructor().newInstance());
        }
        host.modBus.post(new RegisterEvent(BuiltInRegistries.f_256975_.key()));
        host.modBus.post(new RegisterEvent(BuiltInRegistries.f_257033_.key()));
        host.modBus.post(new RegisterEvent());
        host.modBus.post(new EntityAttributeCreationEvent());
        for (Field field : CreativeModeTabs.class.getFields()) {
            @SuppressWarnings("unchecked") ResourceKey<CreativeModeTab> key = (ResourceKey<CreativeModeTab>) field.get(null);
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(key);
            host.modBus.post(event);
            host.tabs.put(key, event.entries());
        }
        host.modBus.post(new FMLClientSetupEvent());
        host.jei.load(plugins);
        return host;
    }

    /** A flat world of the given ground block around the origin (top at y 0) with one player standing south of the origin. */
    public ServerLevel world(Block ground, boolean creative) {
        level = new ServerLevel(new MinecraftServer(), ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld")));
        for (int x = -GROUND_RADIUS; x <= GROUND_RADIUS; x++)
            for (int z = -GROUND_RADIUS; z <= GROUND_RADIUS; z++) level.m_7731_(new BlockPos(x, 0, z), ground.m_49966_(), 3);
        player = new ServerPlayer(level);
        player.m_150110_().f_35937_ = creative;
        player.m_7678_(0.5, 1, 3.5, 180, 0);
        return join();
    }

    /** The player joins the level, which becomes the client's world, with no screen open. */
    private ServerLevel join() {
        level.m_7967_(player);
        Minecraft.m_91087_().f_91073_ = level;
        Minecraft.m_91087_().player = player;
        Minecraft.m_91087_().setScreen(null);
        return level;
    }

    public void hold(ItemStack stack) { player.m_8061_(EquipmentSlot.MAINHAND, stack); }
    public void sneak(boolean sneaking) { player.setShiftKeyDown(sneaking); }

    /** Uses the held item on a block face: the Forge event, the block's use (unless sneaking with an item), then the item's useOn. */
    public InteractionResult use(BlockPos pos, Direction face) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack held = player.m_21120_(hand);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5), face, pos, false);
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit))) return InteractionResult.PASS;
        // Only the main hand decides here. The game skips the block's use when sneaking with an
        // item in either hand, and calls Forge's onItemUseFirst before the block.
        if (!player.m_6144_() || held.m_41619_()) {
            BlockState state = level.m_8055_(pos);
            InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
            if (result.m_19077_()) return result;
        }
        return held.m_41619_() ? InteractionResult.PASS : held.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
    }

    /**
     * No PlayerInteractEvent.EntityInteract is posted here, unlike the game, which posts it before
     * the entity's interact.
     */
    public InteractionResult interact(Entity entity) { return ((Mob) entity).interact(player, InteractionHand.MAIN_HAND); }

    /** Saves the world and the player, then a new server and level load them back, as save, quit and rejoin do (the data's recipes load again). */
    public ServerLevel reload() {
        CompoundTag world = level.save(), self = player.saveWithId();
        boolean creative = player.m_150110_().f_35937_;
        MinecraftServer server = new MinecraftServer();
        level.m_7465_().m_44051_().forEach(server.m_129894_()::add);
        level = new ServerLevel(server, level.m_46472_());
        level.load(world);
        player = new ServerPlayer(level);
        player.load(self);
        player.m_150110_().f_35937_ = creative;
        return join();
    }

    /** Runs server ticks; the open container screen ticks with them. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            // The screen ticks here with the server; in the game it ticks with the client.
            if (screen() != null) screen().tick();
        }
    }

    public Screen screen() { return Minecraft.m_91087_().screen; }

    /** Renderers made from the registered providers, one per entity or block entity type. */
    public final Map<Object, Object> renderers = new HashMap<>();

    /** Renders one frame from the player's eyes: each entity and block entity in range, through its type's renderer, into fresh recorders. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public MultiBufferSource.Recorder render(float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        mc.itemRenderer.rendered.clear();
        mc.m_91289_().rendered.clear();
        LevelRenderer.BOXES.clear();
        for (Object r : renderers.values()) if (r instanceof EntityRenderer<?> e) {
            e.drawn.clear();
            if (e instanceof LivingEntityRenderer<?, ?> l) l.layers.forEach(x -> { if (x instanceof VillagerProfessionLayer<?, ?> v) v.rendered.clear(); });
        }
        MultiBufferSource.Recorder buffers = new MultiBufferSource.Recorder();
        double cx = player.m_20185_(), cy = player.getEyeY(), cz = player.m_20189_();
        for (Entity e : List.copyOf(level.entities())) {
            EntityRendererProvider provider = EntityRenderers.PROVIDERS.get(e.getType());
            double range = (2 * e.getType().width + e.getType().height) / 3 * 64;
            // Only distance culls here; the game also drops entities outside the view frustum.
            // Range is the mean box side times 64: width 0.6 and height 1.8 give 64 blocks.
            if (e == player || provider == null || e.m_20275_(cx, cy, cz) >= range * range) continue;
            EntityRenderer r = (EntityRenderer) renderers.computeIfAbsent(e.getType(), t -> provider.create(new EntityRendererProvider.Context()));
            PoseStack pose = new PoseStack();
            pose.m_85837_(e.m_20185_() - cx, e.m_20186_() - cy, e.m_20189_() - cz);
            r.render(e, e.m_146908_(), partialTick, pose, buffers, LevelRenderer.m_109541_(level, e.m_20183_()));
        }
        for (BlockEntity be : List.copyOf(level.blockEntities())) {
            BlockEntityRendererProvider provider = BlockEntityRenderers.PROVIDERS.get(be.m_58903_());
            if (provider == null) continue;
            BlockEntityRenderer r = (BlockEntityRenderer) renderers.computeIfAbsent(be.m_58903_(), t -> provider.create(new BlockEntityRendererProvider.Context()));
            BlockPos p = be.m_58899_();
            double dx = p.m_123341_() - cx, dy = p.m_123342_() - cy, dz = p.m_123343_() - cz;
            if (Math.pow(dx + .5, 2) + Math.pow(dy + .5, 2) + Math.pow(dz + .5, 2) >= Math.pow(r.m_142163_(), 2)) continue;
            PoseStack pose = new PoseStack();
            pose.m_85837_(dx, dy, dz);
            r.m_6922_(be, partialTick, pose, buffers, LevelRenderer.m_109541_(level, p), OverlayTexture.f_118083_);
        }
        return buffers;
    }

    /** Clicks the widget whose label reads {@code label}; false when the open screen shows none. */
    public boolean click(String label) {
        for (GuiEventListener listener : screen().widgets())
            if (listener instanceof AbstractWidget widget && widget.getMessage().getString().equals(label)) {
                // The click goes straight to the screen. The game posts
                // ScreenEvent.MouseButtonPressed.Pre on the Forge bus first and later sends a
                // release.
                return screen().m_6375_(widget.x + widget.width / 2.0, widget.y + widget.height / 2.0, 0);
            }
        return false;
    }

    public boolean click(double x, double y) { return screen().m_6375_(x, y, 0); }
    public boolean scroll(double x, double y, double delta) { return screen().m_6050_(x, y, delta); }

    /** A key press and release, seen by the Forge bus before the screen. */
    public void press(int keyCode) {
        Screen screen = screen();
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, keyCode, 0, 0))) screen.m_7933_(keyCode, 0, 0);
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyReleased.Pre(screen, keyCode, 0, 0))) screen.m_7920_(keyCode, 0, 0);
    }

    /** Types text into the open screen, one character event at a time, seen by the Forge bus first. */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            Screen screen = screen();
            if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.CharacterTyped.Pre(screen, c, 0))) screen.m_5534_(c, 0);
        }
    }

    public List<String> messages() { return player.messages().stream().map(Component::getString).toList(); }

    /** An item of the game's own content, registered once under its id ("minecraft" by default): a food when nutrition > 0, with a crafting remainder. */
    public static Item item(String id, int nutrition, int maxStack, Item remainder) {
        ResourceLocation key = new ResourceLocation(id);
        return BuiltInRegistries.f_257033_.m_6612_(key).orElseGet(() -> {
            Item.Properties properties = new Item.Properties().m_41487_(maxStack).craftRemainder(remainder);
            if (nutrition > 0) properties.food(new FoodProperties.Builder().nutrition(nutrition).build());
            return BuiltInRegistries.f_257033_.register(key, new Item(properties));
        });
    }
    public static Item item(String id) { return item(id, 0, 64, null); }

    /** Loads an item tag from the data: tag id, then the item ids it holds. */
    public static void tag(String tag, String... items) {
        for (String id : items) ItemStack.tagItem(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(tag)), item(id));
    }

    /** Loads a recipe into the world's RecipeManager as the data holds it: its type (crafting_shapeless, smelting, smoking), the result ("id" or "id*count") and the ingredients' item ids. */
    public void recipe(String type, String result, String... ingredients) {
        String[] out = result.split("\\*");
        ItemStack stack = new ItemStack(item(out[0]), out.length > 1 ? Integer.parseInt(out[1]) : 1);
        Ingredient[] inputs = new Ingredient[ingredients.length];
        for (int i = 0; i < inputs.length; i++) inputs[i] = Ingredient.m_43929_(item(ingredients[i]));
        ResourceLocation key = new ResourceLocation(out[0]), id = new ResourceLocation(key.m_135827_(), type + "/" + key.m_135815_() + "_" + level.m_7465_().m_44051_().size());
        level.m_7465_().add(switch (type) {
            case "smelting" -> new SmeltingRecipe(id, inputs[0], stack);
            case "smoking" -> new SmokingRecipe(id, inputs[0], stack);
            default -> new ShapelessRecipe(id, stack, inputs);
        });
    }
}
