// Plain stand-in for net.minecraft.resources.ResourceKey (Minecraft 1.20.1).
package net.minecraft.resources;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

/**
 * Lacks toString, unlike Minecraft, which prints ResourceKey[registry / location].
 */
public final class ResourceKey<T> {
    private static final Map<List<ResourceLocation>, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation registryName, location;
    private ResourceKey(ResourceLocation registryName, ResourceLocation location) { this.registryName = registryName; this.location = location; }
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) { return intern(registry.location, id); }
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation id) { return intern(new ResourceLocation("root"), id); }
    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(ResourceLocation registryName, ResourceLocation id) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(List.of(registryName, id), k -> new ResourceKey<>(registryName, id));
    }
    public ResourceLocation m_135782_() { return location; }
}
