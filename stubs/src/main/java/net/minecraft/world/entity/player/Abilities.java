// Stand-in for Minecraft's Abilities: what a player may do (fly, build, take damage) and whether it flies now.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild, mayBuild = true;
}
