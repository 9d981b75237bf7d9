// Stand-in for Minecraft's DamageType: the data of a kind of damage (message id, difficulty scaling, food exhaustion).
package net.minecraft.world.damagesource;

/**
 * No effects or death message type fields, unlike Minecraft's record.
 */
public record DamageType(String msgId, DamageScaling scaling, float exhaustion) {
    public DamageType(String msgId, float exhaustion) { this(msgId, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, exhaustion); }
}
