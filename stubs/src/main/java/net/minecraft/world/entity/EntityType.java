// Plain stand-in for net.minecraft.world.entity.EntityType (Minecraft 1.20.1).
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    /**
     * No tracking range is set, so every type keeps 5 rather than Minecraft's 6 for items, 10 for
     * villagers and 32 for players.
     */
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    /**
     * The player type is in the MISC category here, unlike Minecraft's PLAYER category.
     */
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F));
    public static final EntityType<Villager> VILLAGER = register("villager", Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F));

    static {
        AttributeSupplier.register(PLAYER, Player.createAttributes().m_22265_());
        AttributeSupplier.register(VILLAGER, Villager.createAttributes().m_22265_());
    }

    private final EntityFactory<T> factory;
    public final MobCategory category;
    public final float width, height;
    public final int trackingRange;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, int trackingRange) {
        this.factory = factory; this.category = category; this.width = width; this.height = height; this.trackingRange = trackingRange;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation(id), builder.m_20712_(id));
    }

    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.m_7981_(type); }

    public @Nullable T m_20615_(Level level) { return factory.create(this, level); }

    public static @Nullable Entity loadEntity(CompoundTag tag, Level level) {
        Entity entity = BuiltInRegistries.ENTITY_TYPE.m_6612_(ResourceLocation.m_135820_(tag.m_128461_("id"))).map(t -> t.m_20615_(level)).orElse(null);
        if (entity != null) entity.load(tag);
        return entity;
    }

    @Override public String toString() { return String.valueOf(getKey(this)); }

    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private int trackingRange = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> m_20702_(int range) { trackingRange = range; return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, width, height, trackingRange); }
    }
}
