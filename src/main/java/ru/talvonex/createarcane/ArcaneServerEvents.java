/*
 * Server-side game-bus hooks that keep explosions from reaching across arcane barriers and that
 * drive per-tick subsystems. When an explosion starts it is first relayed through
 * SpaceStitcherLogic and only then may be cancelled, so the relay call runs even for a blast that
 * is cancelled. Affected block and entity lists, explosion damage and knockback are each filtered
 * with the same ArcaneBarrierProtection.shields test between a position and the blast centre.
 * After every server tick, three subsystems tick once per loaded level.
 */
package ru.talvonex.createarcane;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.vehicle.MinecartTNT;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.ExplosionKnockbackEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import ru.talvonex.createarcane.util.ArcaneBarrierProtection;
import ru.talvonex.createarcane.util.ChaosReturnRiftLogic;
import ru.talvonex.createarcane.util.ImmersivePortalHelper;
import ru.talvonex.createarcane.util.ManaReactorCatastrophe;
import ru.talvonex.createarcane.util.SpaceStitcherLogic;

@EventBusSubscriber(modid = "create_arcane_engineering")
public final class ArcaneServerEvents {
    private ArcaneServerEvents() {
    }

    @SubscribeEvent
    public static void stopExplosiveCrossing(ExplosionEvent.Start event) {
        SpaceStitcherLogic.relayExplosion(event.getLevel(), event.getExplosion());
        Entity source = event.getExplosion().getDirectSourceEntity();
        // Only primed TNT and TNT minecarts are checked for crossing; explosions from any other
        // source are never cancelled here.
        if (source instanceof PrimedTnt || source instanceof MinecartTNT) {
            // Position of the explosive on the previous tick, to detect it moving through a barrier
            Vec3 sourcePosition = new Vec3(source.xo, source.yo, source.zo);
            // Cancelled when crossedInto reports the step from last tick's position to the
            // explosion centre.
            if (ArcaneBarrierProtection.crossedInto(event.getLevel(), sourcePosition, event.getExplosion().center())) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void protectFromOutsideExplosion(ExplosionEvent.Detonate event) {
        Vec3 center = event.getExplosion().center();
        // Blocks are tested at their centre point; removing a position or entity from these lists
        // spares it from this explosion.
        event.getAffectedBlocks().removeIf(pos -> ArcaneBarrierProtection.shields(event.getLevel(), Vec3.atCenterOf(pos), center));
        event.getAffectedEntities().removeIf(entity -> ArcaneBarrierProtection.shields(event.getLevel(), entity.position(), center));
    }

    @SubscribeEvent
    public static void cancelExplosionDamage(LivingIncomingDamageEvent event) {
        if (event.getSource().is(DamageTypeTags.IS_EXPLOSION)) {
            Vec3 source = event.getSource().getSourcePosition();
            // Explosion damage that carries no source position is never cancelled here.
            if (source != null && ArcaneBarrierProtection.shields(event.getEntity().level(), event.getEntity().position(), source)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void cancelExplosionKnockback(ExplosionKnockbackEvent event) {
        // Knockback is zeroed rather than the event cancelled; damage is filtered separately by
        // the handler above.
        if (ArcaneBarrierProtection.shields(event.getLevel(), event.getAffectedEntity().position(), event.getExplosion().center())) {
            event.setKnockbackVelocity(Vec3.ZERO);
        }
    }
    @SubscribeEvent
    public static void afterServerTick(ServerTickEvent.Post event) {
        // The three ticks run in this fixed order for one level before the next level starts.
        for (ServerLevel level : event.getServer().getAllLevels()) {
            ImmersivePortalHelper.tick(level);
            ManaReactorCatastrophe.tick(level);
            ChaosReturnRiftLogic.tick(level);
        }
    }
}
