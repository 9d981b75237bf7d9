/*
 * Keeps an entity's white-fire state as a tick count in its persistent data under TAG. `ignite`
 * only lengthens the burn, `extinguish` clears it, and `tick` counts it down. Every 20 entity
 * ticks, `tick` deals 1 damage to living entities and sends the state again. `sync` sends the
 * burning flag to the entity and the players tracking it, and only on the server.
 */
package ru.talvonex.createarcane.inversion;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import ru.talvonex.createarcane.network.InversionPayloads;

/** White fire: a burning state kept in the entity's persistent data and synced to the
 *  clients tracking it. */
public final class WhiteFire {
    private static final String TAG = "CAEWhiteFire";

    /**
     * Both keys must exist in the damage type registry, or source throws.
     */
    public static final ResourceKey<DamageType> WHITE_FIRE = damageType("white_fire");
    public static final ResourceKey<DamageType> BURNING_WATER = damageType("burning_water");

    private WhiteFire() {
    }

    private static ResourceKey<DamageType> damageType(String path) {
        return ResourceKey.create(Registries.DAMAGE_TYPE,
                ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", path));
    }

    public static DamageSource source(net.minecraft.server.level.ServerLevel level, ResourceKey<DamageType> type) {
        return new DamageSource(level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(type));
    }

    /** Ticks of white fire left on the entity. */
    public static int ticks(Entity entity) {
        // A missing tag reads as 0, meaning not burning.
        return entity.getPersistentData().getInt(TAG);
    }

    /**
     * Only lengthens: ignite(e, 40) with 100 left does nothing. ignite(e, 100) with 40 left stores
     * 100 without a packet, since clients already see it burning; from 0 it also sends a burning
     * packet.
     */
    public static void ignite(Entity entity, int ticks) {
        int current = ticks(entity);
        if (ticks <= current)
            return;
        entity.getPersistentData().putInt(TAG, ticks);
        if (current <= 0)
            sync(entity, true);
    }

    public static void extinguish(Entity entity) {
        // Returns early when not burning, so no packet is sent.
        if (ticks(entity) <= 0)
            return;
        entity.getPersistentData().remove(TAG);
        sync(entity, false);
    }

    static void tick(Entity entity, ServerLevel level) {
        int ticks = ticks(entity);
        if (ticks <= 0)
            return;
        // On the last tick the tag is removed and a not-burning packet is sent, instead of storing
        // 0.
        if (--ticks <= 0) {
            extinguish(entity);
            return;
        }
        entity.getPersistentData().putInt(TAG, ticks);
        // Timed by the entity's age, not by the burn, so the first hit can come anywhere within
        // the first 20 ticks.
        if (entity.tickCount % 20 == 0) {
            if (entity instanceof LivingEntity living)
                living.hurt(source(level, WHITE_FIRE), 1);
            // The repeated send reaches players who began tracking the entity after ignition.
            sync(entity, true);
        }
    }

    private static void sync(Entity entity, boolean burning) {
        // On a client level nothing is sent.
        if (entity.level() instanceof ServerLevel)
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(entity,
                    new InversionPayloads.WhiteFireState(entity.getId(), burning));
    }
}
