/*
 * Connects client-only classes to the game: once client setup fires on the mod bus, three menu
 * types, the chef entity type, the construction marker block entity type and the serving cabinet
 * block are each handed to the matching screen, renderer or render type on this side. A second set
 * of game-bus listeners intercepts key presses, key releases and typed characters sent to a
 * ChefMenuScreen. That screen's search box may consume them, and a consumed event is cancelled so
 * later listeners do not act on the same input.
 */
package dev.obviria.chefshouse.client;

import dev.obviria.chefshouse.ChefRegistry;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class ChefClientEvents {
    private ChefClientEvents() {
    }

    @Mod.EventBusSubscriber(modid = "chefs_house", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ModBus {
        private ModBus() {
        }

        @SubscribeEvent
        public static void clientSetup(FMLClientSetupEvent event) {
            // enqueueWork runs the body on the main thread after the parallel setup phase, not on
            // the thread that delivered the event.
            event.enqueueWork(() -> {
                MenuScreens.m_96206_(ChefRegistry.CHEF_MENU.get(), ChefMenuScreen::new);
                MenuScreens.m_96206_(ChefRegistry.CONSTRUCTION_MENU.get(), ConstructionScreen::new);
                MenuScreens.m_96206_(ChefRegistry.CHEF_STATION_MENU.get(), ChefStationScreen::new);
                EntityRenderers.m_174036_(ChefRegistry.CHEF.get(), ChefEntityRenderer::new);
                BlockEntityRenderers.m_173590_(ChefRegistry.CONSTRUCTION_MARKER_ENTITY.get(), ConstructionMarkerRenderer::new);
                ItemBlockRenderTypes.setRenderLayer(ChefRegistry.SERVING_CABINET.get(), RenderType.m_110466_());
            });
        }
    }

    @Mod.EventBusSubscriber(modid = "chefs_house", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class ForgeBus {
        private ForgeBus() {
        }

        /**
         * HIGHEST priority lets the search box see each key before other handlers, and the event
         * is cancelled only when handleSearchKeyPressed reports that it used the key.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void suppressSearchKeybinds(ScreenEvent.KeyPressed.Pre event) {
            if (event.getScreen() instanceof ChefMenuScreen screen
                    && screen.handleSearchKeyPressed(event.getKeyCode(), event.getScanCode(), event.getModifiers())) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void suppressSearchKeyReleases(ScreenEvent.KeyReleased.Pre event) {
            // The screen is not asked about releases: any release is cancelled while search has
            // focus, so releases of keys typed into the box are not passed on.
            if (event.getScreen() instanceof ChefMenuScreen screen && screen.isSearchFocused()) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void suppressSearchCharacters(ScreenEvent.CharacterTyped.Pre event) {
            if (event.getScreen() instanceof ChefMenuScreen screen
                    && screen.handleSearchCharacter(event.getCodePoint(), event.getModifiers())) {
                event.setCanceled(true);
            }
        }
    }
}
