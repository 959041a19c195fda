/*
 * Sets up the mod by registering content and networking on the mod bus, adding items to two
 * creative tabs, and subscribing its own handlers on the Forge bus. Entities with the boolean
 * ChefsHouseChef flag in their persistent data have attack and death events cancelled. Villagers
 * carrying that flag are swapped for a chef entity when they join a server level. Sneaking and
 * right-clicking one of four functional blocks with the item registered as create:wrench removes
 * the block and gives it to the player, keeping storage contents in the item's BlockEntityTag.
 */
package dev.obviria.chefshouse;

import dev.obviria.chefshouse.blockentity.ChefStorageBlockEntity;
import dev.obviria.chefshouse.entity.ChefEntity;
import dev.obviria.chefshouse.network.ChefNetwork;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(ChefsHouse.MOD_ID)
public final class ChefsHouse {
    public static final String MOD_ID = "chefs_house";
    /**
     * The wrench is matched by registry id, so the check needs only that id string and none of the
     * other mod's classes.
     */
    private static final ResourceLocation CREATE_WRENCH_ID = new ResourceLocation("create", "wrench");

    public ChefsHouse() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Registry objects are handed to the mod bus here, and the tab and attribute listeners
        // below read them through get() only when their events fire.
        ChefRegistry.register(modBus);
        modBus.addListener(this::addCreativeTabContents);
        modBus.addListener(this::registerEntityAttributes);
        ChefNetwork.init();

        // Registers this instance, so only the @SubscribeEvent methods go on the game bus, while
        // the two private listeners above stay on the mod bus.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void registerEntityAttributes(EntityAttributeCreationEvent event) {
        // The chef entity type needs an attribute set before it can be spawned, so the builder
        // from ChefEntity is finished and stored here.
        event.put(ChefRegistry.CHEF.get(), ChefEntity.createAttributes().m_22265_());
    }

    private void addCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by reference: the blueprint goes in one tab and the four
        // functional blocks go in the other.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(ChefRegistry.CHEFS_HOUSE_BLUEPRINT);
        }

        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.accept(ChefRegistry.MENU_BOARD);
            event.accept(ChefRegistry.INGREDIENT_PANTRY);
            event.accept(ChefRegistry.SERVING_CABINET);
            event.accept(ChefRegistry.CHEF_STATION);
        }
    }

    @SubscribeEvent
    public void protectChefFromDamage(LivingAttackEvent event) {
        // This covers any living entity with the flag set, whether a chef or a flagged villager,
        // and a missing key reads as false.
        if (event.getEntity().getPersistentData().m_128471_("ChefsHouseChef")) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void protectChefFromDeath(LivingDeathEvent event) {
        if (event.getEntity().getPersistentData().m_128471_("ChefsHouseChef")) {
            // Cancelling the death keeps the entity in the world, and the next two calls update it
            // so it stays usable.
            event.setCanceled(true);
            event.getEntity().m_21153_(event.getEntity().m_21233_());
            event.getEntity().m_20331_(true);
        }
    }

    // Replaces villagers tagged as chefs by an older version with the dedicated chef entity.
    @SubscribeEvent
    public void migrateLegacyChef(EntityJoinLevelEvent event) {
        // Only server-side joins of villagers are handled, and client copies and all other
        // entities pass through untouched.
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof Villager villager)) {
            return;
        }

        if (!villager.getPersistentData().m_128471_("ChefsHouseChef")) {
            return;
        }

        ChefEntity chef = ChefRegistry.CHEF.get().m_20615_(level);
        // If creation returns null, the villager is left to join as it is.
        if (chef == null) {
            return;
        }

        chef.m_7678_(villager.m_20185_(), villager.m_20186_(), villager.m_20189_(), villager.m_146908_(), villager.m_146909_());
        // A custom name on the villager carries over; otherwise a translatable default name is
        // used.
        chef.m_6593_(villager.m_8077_() ? villager.m_7770_() : Component.m_237115_("entity.chefs_house.chef"));
        chef.m_20340_(true);
        chef.m_21530_();
        chef.m_20331_(true);
        chef.m_21153_(20.0f);
        // The villager's block position becomes the chef's kitchen home.
        chef.setKitchenHome(villager.m_20183_());
        // The flag is copied so the damage and death handlers also cover the new chef.
        chef.getPersistentData().m_128379_("ChefsHouseChef", true);
        // Cancelling the join keeps the old villager out of the level, and the chef takes its
        // place.
        event.setCanceled(true);
        // Spawning during the join event is not allowed, so defer it to the next server task.
        level.m_7654_().execute(() -> level.m_7967_(chef));
    }

    @SubscribeEvent
    public void wrenchRecoverFunctionalBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Both sneaking and holding the wrench are required, so a plain right-click falls through
        // to normal block interaction.
        if (!player.m_6144_() || !isCreateWrench(event.getItemStack())) {
            return;
        }

        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        if (!isRecoverable(state)) {
            return;
        }

        // Cancelling stops the block's own use action from also running on this click.
        event.setCanceled(true);
        recoverBlock(level, pos, state, player);
    }

    private static boolean isCreateWrench(ItemStack stack) {
        // Empty stacks are rejected first; otherwise the held item's registry id must equal
        // create:wrench.
        return !stack.m_41619_() && CREATE_WRENCH_ID.equals(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
    }

    private static boolean isRecoverable(BlockState state) {
        return state.m_60713_(ChefRegistry.CHEF_STATION.get())
                || state.m_60713_(ChefRegistry.MENU_BOARD.get())
                || state.m_60713_(ChefRegistry.INGREDIENT_PANTRY.get())
                || state.m_60713_(ChefRegistry.SERVING_CABINET.get());
    }

    private static void recoverBlock(ServerLevel level, BlockPos pos, BlockState state, ServerPlayer player) {
        BlockEntity blockEntity = level.m_7702_(pos);
        List<ItemStack> drops;

        if (blockEntity instanceof ChefStorageBlockEntity storage) {
            // Keep the storage contents on the item and empty the block so nothing spills on removal.
            CompoundTag savedTag = blockEntity.m_187482_();
            storage.m_6211_();

            ItemStack recovered = new ItemStack(state.m_60734_());
            // The data is stored under BlockEntityTag so that placing the item back restores the
            // block entity data.
            recovered.m_41700_("BlockEntityTag", savedTag);
            drops = List.of(recovered);
        } else {
            // Other blocks give their normal drops, which are computed while the block entity is
            // still present.
            drops = Block.m_49869_(state, level, pos, blockEntity);
        }

        // The block is removed only after drops are computed, because removing it first would lose
        // the block entity those drops read.
        level.m_7471_(pos, false);
        for (ItemStack drop : drops) {
            // Stacks that do not fit in the inventory are dropped at the player instead of being
            // lost.
            if (!player.m_150109_().m_36054_(drop)) {
                player.m_36176_(drop, false);
            }
        }

        // No player is excluded, so every nearby player hears the sound.
        level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.6f, 1.3f);
    }
}
