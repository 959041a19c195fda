// Plain stand-in for net.minecraft.world.level.storage.DimensionDataStorage (Minecraft 1.20.1).
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> files = new LinkedHashMap<>();

    public DimensionDataStorage() {}
    public DimensionDataStorage(CompoundTag saved) { for (String name : saved.m_128431_()) files.put(name, saved.m_128469_(name)); }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag file = files.get(name);
            data = file != null ? loader.apply(file.m_128469_("data")) : factory.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /**
     * Minecraft writes each dirty entry to its own file on disk and returns nothing; this stub
     * keeps the files in memory and returns them as one tag.
     */
    public CompoundTag save() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            CompoundTag file = new CompoundTag();
            file.m_128365_("data", data.m_7176_(new CompoundTag()));
            files.put(name, file);
            data.m_77760_(false);
        });
        CompoundTag all = new CompoundTag();
        files.forEach(all::m_128365_);
        return all;
    }
}
