// Plain stand-in for net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext (Forge 47).
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modBus;
    private FMLJavaModLoadingContext(IEventBus modBus) { this.modBus = modBus; }
    public static void begin(IEventBus modBus) { current = new FMLJavaModLoadingContext(modBus); }
    /**
     * Null before begin, while Forge resolves the active mod's context.
     */
    public static FMLJavaModLoadingContext get() { return current; }
    public IEventBus getModEventBus() { return modBus; }
}
