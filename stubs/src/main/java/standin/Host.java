// Plain stand-in for the game's launcher: loads mods into the stand-in host and plays the player's part, as the real host does.
package standin;

import java.lang.reflect.Field;
import java.util.ArrayList;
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
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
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
        if (!player.m_6144_() || held.m_41619_()) {
            BlockState state = level.m_8055_(pos);
            InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
            if (result.m_19077_()) return result;
        }
        return held.m_41619_() ? InteractionResult.PASS : held.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
    }

    public InteractionResult interact(Entity entity) { return ((Mob) entity).interact(player, InteractionHand.MAIN_HAND); }

    /** Runs server ticks; the open container screen ticks with them. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            if (screen() != null) screen().tick();
        }
    }

    public Screen screen() { return Minecraft.m_91087_().screen; }

    /** Clicks the widget whose label reads {@code label}; false when the open screen shows none. */
    public boolean click(String label) {
        for (GuiEventListener listener : screen().widgets())
            if (listener instanceof AbstractWidget widget && widget.getMessage().getString().equals(label)) {
                return screen().m_6375_(widget.x + widget.width / 2.0, widget.y + widget.height / 2.0, 0);
            }
        return false;
    }

    public boolean click(double x, double y) { return screen().m_6375_(x, y, 0); }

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
}
