// Plain stand-in for net.minecraft.world.level.material.FlowingFluid (Minecraft 1.20.1).
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    private FlowingFluid source;
    FlowingFluid() {}
    FlowingFluid(FlowingFluid source) { this.source = source; }
    public FlowingFluid getSource() { return source == null ? this : source; }
    @Override public boolean m_6212_(Fluid other) { return other instanceof FlowingFluid f && f.getSource() == getSource(); }
}
