// Plain stand-in for net.minecraft.world.level.block.Block (Minecraft 1.20.1).
package net.minecraft.world.level.block;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import org.jetbrains.annotations.Nullable;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState;
    public Block(Properties properties) { this(properties, Map.of()); }
    protected Block(Properties properties, Map<? extends Property<?>, ? extends Comparable<?>> defaults) {
        super(properties);
        defaultState = BlockState.of(this, defaults);
    }
    public final BlockState m_49966_() { return defaultState; }
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}
    @Override public Item m_5456_() { return Item.byBlock(this); }
    @Override public String toString() { return "Block{" + BuiltInRegistries.f_256975_.m_7981_(this) + "}"; }

    /**
     * Reads the block's loot table JSON from the classpath and adds every item entry, child
     * entries included, ignoring conditions, weights and random choice; Minecraft rolls the table
     * through its loot system.
     */
    public static List<ItemStack> m_49869_(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity) {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        List<ItemStack> drops = new ArrayList<>();
        InputStream in = Block.class.getResourceAsStream("/data/" + id.m_135827_() + "/loot_tables/blocks/" + id.m_135815_() + ".json");
        if (in == null) return drops;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject table = JsonParser.parseReader(reader).getAsJsonObject();
            if (table.has("pools")) for (JsonElement pool : table.getAsJsonArray("pools")) collect(pool.getAsJsonObject().getAsJsonArray("entries"), drops);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return drops;
    }

    private static void collect(@Nullable JsonArray entries, List<ItemStack> drops) {
        if (entries == null) return;
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("type").getAsString().endsWith("item")) {
                ResourceLocation itemId = ResourceLocation.m_135820_(entry.get("name").getAsString());
                BuiltInRegistries.f_257033_.m_6612_(itemId).filter(i -> i != Items.f_41852_).ifPresent(item -> {
                    ItemStack stack = new ItemStack(item);
                    if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions")) {
                        JsonObject fn = f.getAsJsonObject();
                        // Only a constant set_count applies, so a ranged count leaves the stack at
                        // one, where Minecraft would roll a number.
                        if (fn.get("function").getAsString().endsWith("set_count") && fn.get("count").isJsonPrimitive()) stack.m_41764_(fn.get("count").getAsInt());
                    }
                    drops.add(stack);
                });
            }
            if (entry.has("children")) collect(entry.getAsJsonArray("children"), drops);
        }
    }
}
