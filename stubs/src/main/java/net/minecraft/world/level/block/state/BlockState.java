// Plain stand-in for net.minecraft.world.level.block.state.BlockState (Minecraft 1.20.1).
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private static final Map<List<Object>, BlockState> STATES = new HashMap<>();
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private BlockState(Block block, Map<Property<?>, Comparable<?>> values) { this.block = block; this.values = values; }

    public static BlockState of(Block block, Map<? extends Property<?>, ? extends Comparable<?>> values) {
        Map<Property<?>, Comparable<?>> copy = Map.copyOf(values);
        return STATES.computeIfAbsent(List.of(block, copy), k -> new BlockState(block, copy));
    }
    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
    public boolean m_60795_() { return block.properties.isAir; }
    public boolean m_247087_() { return block.properties.replaceable; }
    /**
     * Every colliding block gets a full cube here; Minecraft asks the block for its own shape, so
     * stairs or doors differ.
     */
    public VoxelShape m_60812_(Level level, BlockPos pos) { return block.properties.hasCollision ? Shapes.m_83144_() : Shapes.m_83040_(); }
    public Map<Property<?>, Comparable<?>> getValues() { return values; }
    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + this);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + this);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + this);
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return of(block, changed);
    }

    /**
     * Turns every direction property itself; Minecraft hands rotation to the block, whose default
     * leaves the state unchanged.
     */
    public BlockState m_60717_(Rotation rotation) {
        BlockState state = this;
        for (Property<?> p : values.keySet()) if (p instanceof DirectionProperty d) state = state.m_61124_(d, rotation.m_55954_(state.m_61143_(d)));
        return state;
    }

    @Override public String toString() { return block + values.toString(); }
}
