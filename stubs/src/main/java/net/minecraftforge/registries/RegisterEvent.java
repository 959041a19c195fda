// Plain stand-in for net.minecraftforge.registries.RegisterEvent (Forge 47).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;
import org.jetbrains.annotations.Nullable;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;
    /**
     * A null key exists only in this stub, while Forge's event always names a registry.
     */
    public RegisterEvent() { this(null); }
    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) { this.registryKey = registryKey; }
    public @Nullable ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }
}
