// Plain stand-in for net.minecraft.network.syncher.SynchedEntityData (Minecraft 1.20.1).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
    private final Map<Integer, Object> values = new HashMap<>();

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = owner; c != null; c = c.getSuperclass())
            if (LAST_IDS.containsKey(c)) { id = LAST_IDS.get(c) + 1; break; }
        LAST_IDS.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.putIfAbsent(key.id(), value) != null) throw new IllegalArgumentException("Duplicate id value for " + key.id());
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data id " + key.id());
        return (T) values.get(key.id());
    }

    /**
     * Unlike Minecraft, nothing is marked dirty and the entity is not told of the change.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        m_135370_(key);
        values.put(key.id(), value);
    }
}
