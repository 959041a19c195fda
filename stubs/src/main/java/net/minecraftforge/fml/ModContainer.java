// Plain stand-in for net.minecraftforge.fml.ModContainer (Forge 47).
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo info;
    public ModContainer(IModInfo info) { this.info = info; }
    public IModInfo getModInfo() { return info; }
}
