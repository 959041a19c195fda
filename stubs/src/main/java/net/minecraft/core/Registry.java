// Plain stand-in for net.minecraft.core.Registry (Minecraft 1.20.1).
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final @Nullable ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultId) { this.key = key; this.defaultId = defaultId; }
    public ResourceKey<? extends Registry<T>> key() { return key; }
    /**
     * Unlike Minecraft, a repeated id silently overwrites the earlier entry instead of being
     * rejected.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }
    public @Nullable ResourceLocation m_7981_(T value) { return byValue.getOrDefault(value, defaultId); }
    public Optional<T> m_6612_(@Nullable ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
}
