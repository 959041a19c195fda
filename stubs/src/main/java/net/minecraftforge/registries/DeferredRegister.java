// Plain stand-in for net.minecraftforge.registries.DeferredRegister (Forge 47).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String modid;
    private final List<RegistryObject<? extends T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(Registry<T> registry, String modid) { this.registry = registry; this.modid = modid; }
    public static <T> DeferredRegister<T> create(Registry<T> registry, String modid) { return new DeferredRegister<>(registry, modid); }
    @SuppressWarnings("unchecked")
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) {
        return create((Registry<T>) BuiltInRegistries.REGISTRY.m_6612_(key.m_135782_()).orElseThrow(), modid);
    }
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> factory) {
        RegistryObject<I> entry = new RegistryObject<>(new ResourceLocation(modid, name), factory);
        entries.add(entry);
        return entry;
    }
    public void register(IEventBus bus) { bus.addListener(this::onRegister); }

    private void onRegister(RegisterEvent event) {
        // Here a null registry key counts as a match and entries are created only once; Forge
        // fires RegisterEvent once for each registry.
        if (registered || event.getRegistryKey() != null && event.getRegistryKey() != registry.key()) return;
        registered = true;
        entries.forEach(this::create);
    }
    private <I extends T> void create(RegistryObject<I> entry) { entry.value = registry.register(entry.getId(), entry.factory.get()); }
}
