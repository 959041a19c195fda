/*
 * Declares and registers the mod's blocks, items, block entity types, menu types and the chef
 * entity type through Forge deferred registers. Each constant holds a supplier that Forge runs
 * only when its registry fires. The returned RegistryObject handles resolve only after that. Later
 * suppliers reach earlier handles with get(): items and block entity types read block handles,
 * which works because Forge fills blocks before items and block entity types. Nothing takes effect
 * until register attaches all five registers to the mod event bus.
 */
package dev.obviria.chefshouse;

import dev.obviria.chefshouse.block.ChefStationBlock;
import dev.obviria.chefshouse.block.ChefStorageBlock;
import dev.obviria.chefshouse.block.ConstructionMarkerBlock;
import dev.obviria.chefshouse.block.MenuBoardBlock;
import dev.obviria.chefshouse.blockentity.ChefStationBlockEntity;
import dev.obviria.chefshouse.blockentity.ChefStorageBlockEntity;
import dev.obviria.chefshouse.blockentity.ConstructionMarkerBlockEntity;
import dev.obviria.chefshouse.blockentity.MenuBoardBlockEntity;
import dev.obviria.chefshouse.entity.ChefEntity;
import dev.obviria.chefshouse.item.ChefStationBlockItem;
import dev.obviria.chefshouse.item.ChefsHouseBlueprintItem;
import dev.obviria.chefshouse.menu.ChefMenu;
import dev.obviria.chefshouse.menu.ChefStationMenu;
import dev.obviria.chefshouse.menu.ConstructionMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ChefRegistry {
    /**
     * Each register puts entries under the mod id namespace. A name such as "menu_board" is reused
     * in the block, item and block entity registers without clashing, because each register is
     * separate.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ChefsHouse.MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ChefsHouse.MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ChefsHouse.MOD_ID);
    /**
     * The registry key is named only by its field; the MenuType generic ties this register to menu
     * types.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.f_256798_, ChefsHouse.MOD_ID);
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ChefsHouse.MOD_ID);

    /**
     * Each block supplier builds a fresh instance when the block registry fires. It chains builder
     * calls on a new Properties object, so no two blocks share one.
     */
    public static final RegistryObject<Block> MENU_BOARD = BLOCKS.register("menu_board",
            () -> new MenuBoardBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60978_(2.0f)
                    .m_60918_(SoundType.f_56736_)));
    /**
     * The pantry and the serving cabinet use the same block class and the same property chain.
     * They differ only by registry name, and both feed the single storage block entity type.
     */
    public static final RegistryObject<Block> INGREDIENT_PANTRY = BLOCKS.register("ingredient_pantry",
            () -> new ChefStorageBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60978_(2.5f)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_()));
    public static final RegistryObject<Block> SERVING_CABINET = BLOCKS.register("serving_cabinet",
            () -> new ChefStorageBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60978_(2.5f)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_()));
    public static final RegistryObject<Block> CONSTRUCTION_MARKER = BLOCKS.register("construction_marker",
            () -> new ConstructionMarkerBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283743_)
                    .m_60978_(1.0f)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_()));
    public static final RegistryObject<Block> CHEF_STATION = BLOCKS.register("chef_station",
            () -> new ChefStationBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60978_(2.5f)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_()));

    /**
     * Registered directly rather than through blockItem, since it does not place a block.
     */
    public static final RegistryObject<Item> CHEFS_HOUSE_BLUEPRINT = ITEMS.register(
            "chefs_house_blueprint", () -> new ChefsHouseBlueprintItem(new Item.Properties().m_41487_(1)));

    /**
     * Each call registers a plain BlockItem under the same name as its block, so placing the item
     * yields that block.
     */
    public static final RegistryObject<Item> MENU_BOARD_ITEM = blockItem("menu_board", MENU_BOARD);
    public static final RegistryObject<Item> INGREDIENT_PANTRY_ITEM = blockItem("ingredient_pantry", INGREDIENT_PANTRY);
    public static final RegistryObject<Item> SERVING_CABINET_ITEM = blockItem("serving_cabinet", SERVING_CABINET);
    /**
     * Uses a custom item class instead of blockItem. CHEF_STATION.get() runs only inside the
     * supplier, after the block registry has been filled.
     */
    public static final RegistryObject<Item> CHEF_STATION_ITEM = ITEMS.register("chef_station",
            () -> new ChefStationBlockItem(CHEF_STATION.get(), new Item.Properties()));

    /**
     * One block entity type serves two blocks, so a pantry and a serving cabinet both create a
     * ChefStorageBlockEntity. The type is built with a null argument.
     */
    public static final RegistryObject<BlockEntityType<ChefStorageBlockEntity>> CHEF_STORAGE_ENTITY = BLOCK_ENTITIES.register("chef_storage",
            () -> BlockEntityType.Builder.m_155273_(ChefStorageBlockEntity::new, INGREDIENT_PANTRY.get(), SERVING_CABINET.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<MenuBoardBlockEntity>> MENU_BOARD_ENTITY = BLOCK_ENTITIES.register("menu_board",
            () -> BlockEntityType.Builder.m_155273_(MenuBoardBlockEntity::new, MENU_BOARD.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ConstructionMarkerBlockEntity>> CONSTRUCTION_MARKER_ENTITY = BLOCK_ENTITIES.register("construction_marker",
            () -> BlockEntityType.Builder.m_155273_(ConstructionMarkerBlockEntity::new, CONSTRUCTION_MARKER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ChefStationBlockEntity>> CHEF_STATION_ENTITY = BLOCK_ENTITIES.register("chef_station",
            () -> BlockEntityType.Builder.m_155273_(ChefStationBlockEntity::new, CHEF_STATION.get()).m_58966_(null));

    /**
     * IForgeMenuType lets the client build each menu through fromNetwork, using the extra data the
     * server sends when it opens the screen.
     */
    public static final RegistryObject<MenuType<ChefMenu>> CHEF_MENU = MENUS.register("chef_menu",
            () -> IForgeMenuType.create(ChefMenu::fromNetwork));
    public static final RegistryObject<MenuType<ConstructionMenu>> CONSTRUCTION_MENU = MENUS.register("construction",
            () -> IForgeMenuType.create(ConstructionMenu::fromNetwork));
    public static final RegistryObject<MenuType<ChefStationMenu>> CHEF_STATION_MENU = MENUS.register("chef_station",
            () -> IForgeMenuType.create(ChefStationMenu::fromNetwork));
    /**
     * Chef entities are in the CREATURE category, and the builder is given the namespaced id
     * string before it is built.
     */
    public static final RegistryObject<EntityType<ChefEntity>> CHEF = ENTITY_TYPES.register("chef",
            () -> EntityType.Builder.m_20704_(ChefEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(10)
                    .m_20712_(ChefsHouse.MOD_ID + ":chef"));

    /**
     * Captures the block handle rather than the block, so get() is deferred until the item
     * supplier runs. Each call adds one more entry to ITEMS.
     */
    private static RegistryObject<Item> blockItem(String name, RegistryObject<Block> block) {
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Private so the holder of static registers is never instantiated.
     */
    private ChefRegistry() {
    }

    /**
     * Must be called once with the mod event bus while the mod is being constructed. Without it no
     * entry is ever registered and every RegistryObject stays unresolved.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        MENUS.register(modBus);
        ENTITY_TYPES.register(modBus);
    }
}
