// Plain stand-in for net.minecraft.server.level.ServerLevel (Minecraft 1.20.1).
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.DimensionDataStorage;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    private DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(server, dimension);
        server.levels().put(dimension, this);
    }
    public @Nullable Entity m_8791_(UUID id) {
        for (Entity e : entities) if (!e.isRemoved() && e.m_20148_().equals(id)) return e;
        return null;
    }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    /**
     * Only records the particle, unlike Minecraft, which sends it to players. The returned count
     * is of players whose squared distance is under 1024, so within 32 blocks.
     */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        addParticle(new Particle(options, x, y, z, count, xDist, yDist, zDist, speed));
        int sent = 0;
        for (ServerPlayer p : players()) if (p.m_20275_(x, y, z) < 1024.0) sent++;
        return sent;
    }

    /**
     * Writes the whole level into one tag of blocks, block entities, entities and data, which
     * Minecraft keeps in separate chunk and data files. Players are left out.
     */
    public CompoundTag save() {
        ListTag blockList = new ListTag(), beList = new ListTag(), entityList = new ListTag();
        blocks.forEach((pos, state) -> {
            CompoundTag t = new CompoundTag();
            t.m_128356_("Pos", pos);
            t.m_128359_("Name", BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).toString());
            state.getValues().forEach((p, v) -> t.m_128359_(p.getName(), name(p, v)));
            blockList.add(t);
        });
        for (BlockEntity be : blockEntities.values()) beList.add(be.m_187480_());
        for (Entity e : entities) if (!(e instanceof ServerPlayer) && !e.isRemoved()) entityList.add(e.saveWithId());
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Time", gameTime);
        tag.m_128365_("Blocks", blockList);
        tag.m_128365_("BlockEntities", beList);
        tag.m_128365_("Entities", entityList);
        tag.m_128365_("Data", dataStorage.save());
        return tag;
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String name(Property p, Comparable v) { return p.getName(v); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load(CompoundTag tag) {
        gameTime = tag.m_128454_("Time");
        dataStorage = new DimensionDataStorage(tag.m_128469_("Data"));
        ListTag blockList = tag.m_128437_("Blocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag t = blockList.m_128728_(i);
            BlockState state = BuiltInRegistries.f_256975_.m_6612_(ResourceLocation.m_135820_(t.m_128461_("Name"))).orElse(Blocks.f_50016_).m_49966_();
            for (Property p : state.getValues().keySet()) {
                Comparable v = p.getValue(t.m_128461_(p.getName()));
                if (v != null) state = state.m_61124_(p, v);
            }
            if (!state.m_60795_()) blocks.put(t.m_128454_("Pos"), state);
        }
        ListTag beList = tag.m_128437_("BlockEntities", 10);
        for (int i = 0; i < beList.size(); i++) {
            CompoundTag t = beList.m_128728_(i);
            BlockPos pos = new BlockPos(t.m_128451_("x"), t.m_128451_("y"), t.m_128451_("z"));
            BlockEntity be = BlockEntity.loadStatic(pos, m_8055_(pos), t);
            if (be != null) addBlockEntity(be);
        }
        ListTag entityList = tag.m_128437_("Entities", 10);
        for (int i = 0; i < entityList.size(); i++) {
            Entity e = EntityType.loadEntity(entityList.m_128728_(i), this);
            if (e != null) m_7967_(e);
        }
    }
}
