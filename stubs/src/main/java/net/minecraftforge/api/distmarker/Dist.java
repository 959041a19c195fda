// Plain stand-in for net.minecraftforge.api.distmarker.Dist (Forge 47).
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
