// Plain stand-in for net.minecraft.world.entity.Entity (Minecraft 1.20.1).
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Nameable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class Entity implements Nameable {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private final int id = NEXT_ID.incrementAndGet();
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    protected double motionX, motionY, motionZ;
    private final Set<String> tags = new LinkedHashSet<>();
    private CompoundTag persistentData;
    private @Nullable Component customName;
    private boolean customNameVisible, invulnerable, noGravity, shiftKeyDown, removed;
    public int f_19797_;
    protected final RandomSource f_19796_;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        f_19796_ = RandomSource.m_216327_();
        m_8097_();
    }

    protected abstract void m_8097_();
    protected abstract void m_7380_(CompoundTag tag);
    protected abstract void m_7378_(CompoundTag tag);

    public EntityType<?> getType() { return type; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public RandomSource getRandom() { return f_19796_; }
    public final double m_20185_() { return x; }
    public final double m_20186_() { return y; }
    public final double m_20189_() { return z; }
    public double getEyeY() { return y + type.height * 0.85; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setRot(float yRot, float xRot) { this.yRot = yRot % 360F; this.xRot = Math.max(-90F, Math.min(90F, xRot)); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setRot(yRot, xRot); }
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public void m_20334_(double dx, double dy, double dz) { motionX = dx; motionY = dy; motionZ = dz; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isNoGravity() { return noGravity; }
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
    public void m_6593_(@Nullable Component name) { customName = name; }
    @Override public @Nullable Component m_7770_() { return customName; }
    public void m_20340_(boolean visible) { customNameVisible = visible; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    /**
     * Unlike Minecraft, damage from a creative player gets no exception here.
     */
    protected boolean isInvulnerableTo(DamageSource source) { return removed || invulnerable && !source.bypassesInvulnerability(); }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    /**
     * Unlike Minecraft, whose base entity only marks itself hurt and returns false, any damage it
     * is not invulnerable to removes it and returns true.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        m_146870_();
        return true;
    }
    public void m_6074_() { m_146870_(); }
    public final void m_146870_() { removed = true; }
    public boolean isRemoved() { return removed; }
    public boolean m_6084_() { return !removed; }
    /**
     * Only counts ticks, unlike Minecraft, which also handles fire, water and portals here.
     */
    public void tick() { f_19797_++; }

    /**
     * Unlike Minecraft's Pos, Motion and Rotation lists, position and rotation go out as raw
     * double bits under Pos0 to Pos4, and motion is not saved.
     */
    public CompoundTag saveWithId() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", EntityType.getKey(type).toString());
        double[] pos = {x, y, z, yRot, xRot};
        for (int i = 0; i < pos.length; i++) tag.m_128356_("Pos" + i, Double.doubleToLongBits(pos[i]));
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        tag.m_128379_("CustomNameVisible", customNameVisible);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("NoGravity", noGravity);
        ListTag tagList = new ListTag();
        for (String t : tags) tagList.add(StringTag.m_129297_(t));
        tag.m_128365_("Tags", tagList);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        double[] pos = new double[5];
        for (int i = 0; i < pos.length; i++) pos[i] = Double.longBitsToDouble(tag.m_128454_("Pos" + i));
        m_7678_(pos[0], pos[1], pos[2], (float) pos[3], (float) pos[4]);
        uuid = tag.m_128342_("UUID");
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        customNameVisible = tag.m_128471_("CustomNameVisible");
        invulnerable = tag.m_128471_("Invulnerable");
        noGravity = tag.m_128471_("NoGravity");
        ListTag tagList = tag.m_128437_("Tags", 8);
        for (int i = 0; i < tagList.size(); i++) tags.add(tagList.m_128778_(i));
        persistentData = tag.m_128441_("ForgeData") ? tag.m_128469_("ForgeData") : null;
        m_7378_(tag);
    }
}
