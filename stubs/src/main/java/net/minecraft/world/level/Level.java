// Plain stand-in for net.minecraft.world.level.Level (Minecraft 1.20.1).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Level {
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final boolean f_46443_;
    protected final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    protected final Map<Long, BlockState> blocks = new HashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    protected long gameTime;
    private final @Nullable Level source;
    private @Nullable Level clientView;

    public record Sound(BlockPos pos, SoundEvent sound, float volume, float pitch) {}
    public record Particle(ParticleOptions options, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {}

    protected Level(MinecraftServer server, ResourceKey<Level> dimension) {
        this.server = server;
        this.dimension = dimension;
        this.f_46443_ = false;
        this.source = null;
    }
    // The client's view of a server world: the same blocks, its own copies of block entities that block updates refresh.
    private Level(Level source) { server = source.server; dimension = source.dimension; f_46443_ = true; this.source = source; }
    public Level clientView() { return clientView == null ? clientView = new Level(this) {} : clientView; }

    public BlockState m_8055_(BlockPos pos) { return source != null ? source.m_8055_(pos) : blocks.getOrDefault(pos.m_121878_(), Blocks.f_50016_.m_49966_()); }
    public @Nullable BlockEntity m_7702_(BlockPos pos) {
        BlockEntity real = source == null ? null : source.m_7702_(pos), copy = blockEntities.get(pos.m_121878_());
        if (source != null && real == null) removeBlockEntity(pos);
        else if (real != null && (copy == null || copy.m_58903_() != real.m_58903_())) {
            copy = real.m_58903_().m_155264_(pos.m_7949_(), real.m_58900_());
            if (copy != null) { addBlockEntity(copy); copy.m_142466_(real.m_5995_()); }
        }
        return blockEntities.get(pos.m_121878_());
    }

    /**
     * Ignores every flag but 2, runs no onPlace or neighbour updates and has no height check;
     * Minecraft's setBlock refuses positions outside the build height, runs the new state's
     * onPlace and updates neighbours under flag 1.
     */
    public boolean m_7731_(BlockPos at, BlockState state, int flags) {
        long key = at.m_121878_();
        BlockPos pos = at.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(key); else blocks.put(key, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (state.m_60734_() instanceof EntityBlock block) {
            BlockEntity be = blockEntities.get(key);
            if (be == null) {
                be = block.m_142194_(pos, state);
                if (be != null) addBlockEntity(be);
            } else be.setBlockState(state);
        }
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        return true;
    }
    /**
     * Always places air and ignores isMoving, while Minecraft puts back the fluid's own block,
     * such as water, and adds flag 64 when moving.
     */
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }
    public void addBlockEntity(BlockEntity be) {
        be.m_142339_(this);
        BlockEntity old = blockEntities.put(be.m_58899_().m_121878_(), be);
        if (old != null && old != be) old.setRemoved();
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos.m_121878_());
        if (be != null) be.setRemoved();
    }
    /**
     * Only refreshes a client-view copy that already exists, by loading the tag from its update
     * packet; Minecraft's server level instead marks the block changed for players watching the
     * chunk.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity copy = clientView == null ? null : clientView.blockEntities.get(pos.m_121878_());
        BlockEntity be = copy == null ? null : m_7702_(pos);
        if (be != null && be.m_58483_() instanceof ClientboundBlockEntityDataPacket packet) copy.m_142466_(packet.tag());
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.isRemoved() && type.isInstance(e) && touches(box, e) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }
    private static boolean touches(AABB box, Entity e) {
        double r = e.getType().width / 2, x = e.m_20185_(), y = e.m_20186_(), z = e.m_20189_();
        return x - r < box.maxX && x + r > box.minX && y < box.maxY && y + e.getType().height > box.minY && z - r < box.maxZ && z + r > box.minZ;
    }
    public @Nullable Player m_46003_(UUID id) {
        for (ServerPlayer p : players()) if (p.m_20148_().equals(id)) return p;
        return null;
    }
    public boolean m_7967_(Entity entity) {
        for (Entity e : entities) if (e == entity || e.m_20148_().equals(entity.m_20148_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }
    public List<Entity> entities() { return entities; }
    public Collection<BlockEntity> blockEntities() { return blockEntities.values(); }
    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) list.add(p);
        return list;
    }

    /**
     * Only records the sound and ignores the excluded player and the source, where Minecraft plays
     * it to nearby players other than the excluded one.
     */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(pos.m_7949_(), sound, volume, pitch));
    }
    protected void addParticle(Particle particle) { particles.add(particle); }
    public List<Sound> sounds() { return sounds; }
    public List<Particle> particles() { return particles; }

    public long m_46467_() { return gameTime; }
    public boolean m_46805_(BlockPos pos) { return Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public @Nullable MinecraftServer m_7654_() { return server; }
    public RecipeManager m_7465_() { return server.m_129894_(); }
    /**
     * Always gives empty registries, unlike Minecraft, where the level exposes the game's
     * registries.
     */
    public RegistryAccess m_9598_() { return RegistryAccess.EMPTY; }

    @SuppressWarnings("unchecked")
    public void tick() {
        server.runTasks();
        gameTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved() || !(be.m_58900_().m_60734_() instanceof EntityBlock block)) continue;
            BlockEntityTicker<BlockEntity> ticker = block.m_142354_(this, be.m_58900_(), (BlockEntityType<BlockEntity>) be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), be.m_58900_(), be);
        }
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved()) e.tick();
        entities.removeIf(Entity::isRemoved);
    }
}
