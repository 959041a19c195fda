// Plain stand-in for net.minecraft.world.entity.npc.Villager (Minecraft 1.20.1).
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob implements VillagerDataHolder {
    private VillagerData data = new VillagerData(VillagerType.f_35821_, VillagerProfession.NONE, 1);

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return m_21552_().m_22268_(Attributes.f_22279_, 0.5).m_22268_(Attributes.f_22277_, 48);
    }
    @Override public VillagerData m_7141_() { return data; }
    /**
     * Only stores the data; Minecraft's setter also drops trade offers when the profession
     * changes.
     */
    @Override public void m_34375_(VillagerData data) { this.data = data; }
}
