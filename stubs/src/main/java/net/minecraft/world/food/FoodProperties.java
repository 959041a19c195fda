// Plain stand-in for net.minecraft.world.food.FoodProperties (Minecraft 1.20.1).
package net.minecraft.world.food;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Holds only nutrition and effects; Minecraft's version also has saturation plus meat,
 * always-edible and fast-food flags.
 */
public class FoodProperties {
    private final int nutrition;
    private final List<Pair<MobEffectInstance, Float>> effects;

    private FoodProperties(int nutrition, List<Pair<MobEffectInstance, Float>> effects) {
        this.nutrition = nutrition;
        this.effects = effects;
    }
    public int m_38744_() { return nutrition; }
    public List<Pair<MobEffectInstance, Float>> m_38749_() { return effects; }

    public static class Builder {
        private int nutrition;
        private final List<Pair<MobEffectInstance, Float>> effects = new ArrayList<>();
        public Builder nutrition(int nutrition) { this.nutrition = nutrition; return this; }
        public Builder effect(MobEffectInstance effect, float probability) { effects.add(Pair.of(effect, probability)); return this; }
        public FoodProperties build() { return new FoodProperties(nutrition, List.copyOf(effects)); }
    }
}
