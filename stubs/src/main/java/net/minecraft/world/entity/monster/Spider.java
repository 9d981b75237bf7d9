// Stand-in for Minecraft's Spider: a melee monster that poison cannot affect.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;

public class Spider extends Monster {
    public Spider(EntityType<? extends Spider> type, Level level) { super(type, level); }
    /**
     * Unlike Minecraft's Spider, there is no wall climbing or pouncing.
     */
    @Override protected void registerGoals() {
        addHuntingGoals();
    }
    @Override public boolean canBeAffected(MobEffectInstance effect) { return !effect.is(MobEffects.POISON) && super.canBeAffected(effect); }
}
