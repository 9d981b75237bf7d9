// Stand-in for Minecraft's Vex: a flying melee monster.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
    public Vex(EntityType<? extends Vex> type, Level level) { super(type, level); }
    @Override protected void registerGoals() {
        addHuntingGoals();
    }
    /**
     * Walls still block it, unlike Minecraft's Vex.
     */
    @Override public boolean isNoGravity() { return true; }
}
