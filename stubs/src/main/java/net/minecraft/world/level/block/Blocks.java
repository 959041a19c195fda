// Plain stand-in for net.minecraft.world.level.block.Blocks (Minecraft 1.20.1).
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class Blocks {
    public static final Block f_50016_ = reg("air", new Block(Properties.m_284310_().air().replaceable().noCollission()));
    public static final Block f_50652_ = plain("cobblestone");
    public static final Block f_50705_ = plain("oak_planks");
    public static final Block f_50741_ = plain("spruce_planks");
    public static final Block f_50745_ = plain("dark_oak_planks");
    public static final Block f_50010_ = plain("stripped_oak_log");
    public static final Block f_50005_ = plain("stripped_spruce_log");
    public static final Block f_50006_ = plain("stripped_birch_log");
    public static final Block f_50008_ = plain("stripped_acacia_log");
    public static final Block f_50076_ = plain("bricks");
    public static final Block f_50078_ = plain("bookshelf");
    /**
     * Only facing is set; Minecraft's stairs also have half, shape and waterlogged properties.
     */
    public static final Block f_50086_ = facing("oak_stairs");
    public static final Block f_50091_ = plain("crafting_table");
    public static final Block f_50167_ = reg("oak_pressure_plate", new Block(Properties.m_284310_().noCollission()));
    public static final Block f_50175_ = plain("polished_granite");
    public static final Block f_50184_ = plain("chain");
    public static final Block f_50185_ = plain("glass_pane");
    public static final Block f_50222_ = plain("stone_bricks");
    public static final Block f_50225_ = plain("chiseled_stone_bricks");
    public static final Block f_50245_ = plain("potted_red_mushroom");
    public static final Block f_50256_ = plain("cauldron");
    public static final Block f_50296_ = plain("cyan_terracotta");
    public static final Block f_50387_ = plain("polished_andesite");
    public static final Block f_50470_ = plain("smooth_stone");
    public static final Block f_50472_ = plain("smooth_quartz");
    public static final Block f_50484_ = door("spruce_door");
    public static final Block f_50485_ = door("birch_door");
    public static final Block f_50487_ = door("acacia_door");
    public static final Block f_50488_ = door("dark_oak_door");
    public static final Block f_50542_ = plain("white_concrete");
    public static final Block f_50545_ = plain("light_blue_concrete");
    /**
     * Plain block with facing only and no block entity; Minecraft's barrel adds an open property
     * and keeps items in a block entity.
     */
    public static final Block f_50618_ = reg("barrel", new Block(Properties.m_284310_(), Map.of(DirectionProperty.create("facing", Direction.values()), Direction.NORTH)));
    /**
     * Smoker and campfire have only facing and no block entity here; Minecraft's add a lit
     * property and cook in a block entity.
     */
    public static final Block f_50619_ = facing("smoker");
    public static final Block f_50681_ = plain("lantern");
    public static final Block f_50683_ = facing("campfire");
    public static final Block f_50714_ = plain("quartz_bricks");
    public static final Block f_152510_ = plain("cut_copper");
    public static final Block f_152559_ = plain("deepslate_tiles");
    public static final Block f_152576_ = plain("waxed_weathered_cut_copper");
    public static final Block f_152578_ = plain("waxed_cut_copper");

    private static Block reg(String id, Block block) {
        BuiltInRegistries.f_256975_.register(ResourceLocation.m_135820_(id), block);
        return block;
    }
    private static Block plain(String id) { return reg(id, new Block(Properties.m_284310_())); }
    private static Block facing(String id) { return reg(id, new Block(Properties.m_284310_(), Map.of(HorizontalDirectionalBlock.f_54117_, Direction.NORTH))); }
    private static Block door(String id) { return reg(id, new DoorBlock(Properties.m_284310_().m_60955_())); }
}
