// Plain stand-in for net.minecraftforge.registries.ForgeRegistries (Forge 47).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    /**
     * Forge's fields are IForgeRegistry wrappers; here they are the vanilla registries themselves.
     */
    public static final Registry<Block> BLOCKS = BuiltInRegistries.f_256975_;
    public static final Registry<Item> ITEMS = BuiltInRegistries.f_257033_;
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = BuiltInRegistries.BLOCK_ENTITY_TYPE;
    public static final Registry<EntityType<?>> ENTITY_TYPES = BuiltInRegistries.ENTITY_TYPE;
}
