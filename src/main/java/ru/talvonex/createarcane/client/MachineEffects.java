/*
 * Draws the short-lived attack visual of an active arcane machine, in the machine block's local
 * coordinates, until game time passes visualUntil. The colour is unpacked from the machine type's
 * RGB value. The rune snare raises six bent posts into a cage above the target, the
 * chain-lightning tower links jagged bolts from the muzzle through each chain point, and the rune
 * drill sends a travelling effect to the target with a glow there. Other machine types draw
 * nothing.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

final class MachineEffects {
    static void render(ArcaneMachineBlockEntity machine, float partial, PoseStack pose, MultiBufferSource buffers,
                       int light, int overlay) {
        if (!machine.active() || machine.visualEnd == null) return;
        double time = machine.getLevel().getGameTime() + partial;
        if (time > machine.visualUntil) return;
        ArcaneMachineType type = machine.getMachineType();
        // Unpacks a 0xRRGGBB value: 0xFF8000 gives 1.0, about 0.502 and 0.
        float red = ((type.color() >> 16) & 0xFF) / 255F;
        float green = ((type.color() >> 8) & 0xFF) / 255F;
        float blue = (type.color() & 0xFF) / 255F;
        VertexConsumer vc = buffers.getBuffer(ArcaneRenderTypes.glow());
        // Every world position has the block corner subtracted, because the pose starts at the
        // block origin.
        Vec3 origin = Vec3.atLowerCornerOf(machine.getBlockPos());
        Vec3 muzzle = machine.muzzle().subtract(origin);
        Vec3 target = machine.visualEnd.subtract(origin);
        if (type == ArcaneMachineType.RUNE_SNARE) {
            // The six posts stand 60 degrees apart on a 0.8 ring and bend through a midpoint
            // raised 0.15 to a 0.3 ring at height 1.15, turned 0.8 rad.
            for (int i = 0; i < 6; i++) {
                double angle = Math.PI * i / 3.0;
                Vec3 base = target.add(Math.cos(angle) * 0.8, 0.04, Math.sin(angle) * 0.8);
                Vec3 cage = target.add(Math.cos(angle + .8) * .3, 1.15, Math.sin(angle + .8) * .3);
                Vec3 mid = base.lerp(cage, 0.5).add(0, .15, 0);
                RuneRenderUtil.beam(pose, vc, base, mid, .07, .32f, .20f, .10f, 1);
                RuneRenderUtil.beam(pose, vc, mid, cage, .05, red, green, blue, .9f);
            }
        } else if (type == ArcaneMachineType.CHAIN_LIGHTNING_TOWER) {
            // The bolt starts at the muzzle and each chain point starts the next segment, so
            // consecutive targets are joined in order.
            Vec3 prev = muzzle;
            for (Vec3 chainPoint : machine.chain) {
                Vec3 point = chainPoint.subtract(origin);
                lightning(pose, vc, prev, point, time);
                prev = point;
            }
        } else if (type == ArcaneMachineType.RUNE_DRILL) {
            pose.pushPose();
            pose.translate(muzzle.x, muzzle.y, muzzle.z);
            // The phase runs through one cycle every 20 ticks.
            CinematicArcaneVfx.travel(pose, buffers, target.subtract(muzzle),
                    (float) ((time % 20.0) / 20.0), 0.30, red, green, blue, 0.8f);
            pose.popPose();
            CinematicArcaneVfx.glow(pose, buffers, target, .55, red, green, blue, .5f);
        }
    }

    private static void lightning(PoseStack pose, VertexConsumer vc, Vec3 from, Vec3 to, double time) {
        // The distance is truncated before doubling (5.7 gives 10 joints), then clamped to 4..48.
        int joints = Math.min(48, Math.max(4, (int) from.distanceTo(to) * 2));
        Vec3 previous = from;
        for (int i = 1; i <= joints; i++) {
            Vec3 next = from.lerp(to, i / (double) joints);
            // The last joint is not jittered, so each bolt ends exactly on its chain point and the
            // next bolt starts from there.
            if (i < joints) {
                // Integer division of the time makes the zigzag jump every 3 ticks instead of
                // drifting smoothly.
                next = next.add(Math.sin(i * 7 + (int) time / 3) * .2,
                        Math.cos(i * 11 + (int) time / 3) * .2, Math.sin(i * 5) * .15);
            }
            // A wide faint beam under a thin bright one gives each segment a glow around a core.
            RuneRenderUtil.beam(pose, vc, previous, next, .07, .5f, .7f, 1f, .22f);
            RuneRenderUtil.beam(pose, vc, previous, next, .02, .85f, .95f, 1f, 1f);
            previous = next;
        }
    }
}
