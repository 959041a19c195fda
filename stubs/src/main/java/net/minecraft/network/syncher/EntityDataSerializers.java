// Plain stand-in for net.minecraft.network.syncher.EntityDataSerializers (Minecraft 1.20.1).
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>() {};
}
