// Plain stand-in for net.minecraftforge.forgespi.language.IModInfo (Forge 47).
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getDisplayName();
}
