/*
 * Animates the mana reactor block on the client each frame. It spins five separately loaded part
 * models and draws short-lived sparks between four pylon points and the core. It also draws an
 * extra core effect when not overloading. Per-block animation values live in a State kept in a
 * weak map keyed by the block entity, advanced by the time since that block's previous render.
 * Speed eases toward a target set by whether the reactor is running and how far overload has gone,
 * and that speed drives the spin, the bob and the spark rate.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.data.ModelData;

import ru.talvonex.createarcane.block.entity.ManaReactorBlockEntity;

public final class ManaReactorRenderer implements BlockEntityRenderer<ManaReactorBlockEntity> {
    private static final String MOD = "create_arcane_engineering";
    /**
     * Reference point for clock(); captured when the class loads.
     */
    private static final long START = System.nanoTime();
    /**
     * Caches one model location per part name so each frame's lookup does not build new
     * ResourceLocations.
     */
    private static final Map<String, ModelResourceLocation> MODELS = new HashMap<>();
    /**
     * WeakHashMap keys are held weakly, so a State can be dropped once its block entity is no
     * longer strongly referenced elsewhere.
     */
    private static final Map<ManaReactorBlockEntity, State> STATES = new WeakHashMap<>();

    /**
     * Pylon positions in block-relative units; for example 3 / 25.6 is about 0.117 and 22.6 / 25.6
     * about 0.883 of a block.
     */
    private static final Vec3[] PYLONS = {
            new Vec3(3 / 25.6, 0.8875, 3 / 25.6),
            new Vec3(3 / 25.6, 0.8875, 22.6 / 25.6),
            new Vec3(22.6 / 25.6, 0.8875, 3 / 25.6),
            new Vec3(22.6 / 25.6, 0.8875, 22.6 / 25.6)};

    private static final class State {
        /**
         * NaN marks a State that has not rendered yet, so its first frame uses a time step of
         * zero.
         */
        double last = Double.NaN;
        double phase;
        double speed;
        double hub;
        double due;
        final Random random = new Random();
        final List<Spark> sparks = new ArrayList<>();
    }

    private record Spark(Vec3 from, Vec3 to, double born, double life, long seed) {}

    public ManaReactorRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * nanoTime minus START divided by 50,000,000 counts 20 units per second, so one unit is 1/20
     * of a second.
     */
    static double clock() {
        return (System.nanoTime() - START) / 50000000.0;
    }

    @Override
    public void render(ManaReactorBlockEntity be, float partialTicks, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        PhotonArcaneEffects.updateReactor(be);
        double now = clock();
        boolean overloading = be.isOverloading();
        float overload = overloading ? be.getOverloadProgress() : 0.0F;
        boolean running = be.getSpeed() != 0.0F || be.getMana() >= 20;
        State s = STATES.computeIfAbsent(be, k -> new State());
        // Clamping to 0..3 units stops a long pause from making the rings leap forward or the
        // speed snap to its target.
        double dt = Double.isNaN(s.last) ? 0.0 : Math.max(0.0, Math.min(3.0, now - s.last));
        s.last = now;

        // Target speed is 3 when running without overload and rises to 17 at full overload; it
        // falls to 0 when not running.
        double target = running ? 3.0 + overload * 14.0 : 0.0;
        // Eases toward the target by 4% of the gap per unit. With dt = 1, speed 0 and target 3,
        // speed becomes 0.12.
        s.speed += (target - s.speed) * Math.min(1.0, dt * 0.04);
        s.phase = (s.phase + s.speed * dt) % 3600.0;
        s.hub = (s.hub + be.getSpeed() * 0.3 * dt) % 360.0;

        // Activity reaches 1 once speed is 3 or higher, so at the normal running speed everything
        // is at full strength.
        float activity = (float) Math.min(1.0, s.speed / 3.0);
        double bob = Math.sin(now * 0.07) * 0.45 * activity;
        // Jitter starts only above half overload and grows with it.
        double jitter = overload > 0.5F ? Math.sin(now * 2.3) * 0.15 * overload : 0.0;

        // Each part spins at its own multiple of the shared phase, and some spin the opposite way;
        // only the crystal is lifted by bob and jitter.
        spinY(pose, buffers, light, overlay, "ring_base", -s.phase * 0.35, 0);
        spinY(pose, buffers, light, overlay, "ring_h", s.phase, 0);
        spinY(pose, buffers, light, overlay, "ring_v", -s.phase * 1.4, 0);
        spinY(pose, buffers, light, overlay, "crystal", s.phase * 0.25, bob + jitter);
        spinY(pose, buffers, light, overlay, "hub", s.hub, 0);

        sparks(s, pose, buffers, now, dt, activity, overload, bob);
        // The core effect is hidden during overload or while the reactor is almost stopped.
        if (!overloading && activity > 0.02F) {
            // The factor of 4 means a quarter-full store already gives full strength. For example,
            // 250 of 2000 mana gives 0.125 × 4 = 0.5. Zero capacity is checked first so there is
            // no division by zero.
            float fill = be.getManaCapacity() <= 0 ? 0 : Math.min(1, (float) be.getMana() / be.getManaCapacity() * 4);
            pose.pushPose();
            pose.translate(0.5, bob / 16.0, 0.5);
            ManaReactorVfx.renderLocal(pose, buffers, now, 0, Math.max(0.3F, fill) * activity);
            pose.popPose();
        }
    }

    private static void sparks(State s, PoseStack pose, MultiBufferSource buffers, double now, double dt,
            float activity, float overload, double bob) {
        // Spawn rate in sparks per unit: 0.35 × activity with no overload, rising to 0.35 + 2 + 6
        // = 8.35 at full overload and activity 1.
        double rate = activity * (0.35 + overload * (2 + overload * 6));
        Vec3 core = ManaReactorVfx.CORE.add(0.5, bob / 16.0, 0.5);
        // Fractional spawns carry over between frames, capped at 8 so a large step cannot release
        // an unbounded burst.
        s.due = Math.min(s.due + rate * dt, 8);
        // At most 64 live sparks per reactor; spawns beyond that wait in due.
        while (s.due >= 1 && s.sparks.size() < 64) {
            s.due--;
            Vec3 a = PYLONS[s.random.nextInt(PYLONS.length)];
            // About one spark in four jumps to another pylon instead of the core.
            Vec3 b = s.random.nextInt(4) == 0 ? PYLONS[s.random.nextInt(PYLONS.length)] : core;
            // During overload, about half the new sparks instead shoot from the core to a random
            // point around it, reaching farther as overload rises.
            if (overload > 0 && s.random.nextFloat() < 0.5F) {
                a = core;
                double ang = s.random.nextDouble() * Math.PI * 2;
                double r = 0.8 + s.random.nextDouble() * (1 + overload * 2.5);
                b = core.add(Math.cos(ang) * r, (s.random.nextDouble() - 0.6) * r, Math.sin(ang) * r);
            }
            // Drops a pylon-to-same-pylon pick, which would have zero length.
            if (b.distanceToSqr(a) > 0.0001) {
                s.sparks.add(new Spark(a, b, now, 4 + s.random.nextDouble() * 4, s.random.nextLong()));
            }
        }

        // Squaring overload keeps the colour near its base until overload is high. At full
        // overload r = 0.92, g = 0.18 and b = 0.70.
        float heat = overload * overload;
        float r = 0.62F + 0.30F * heat, g = 0.30F - 0.12F * heat, b = 0.95F - 0.25F * heat;
        Iterator<Spark> it = s.sparks.iterator();
        while (it.hasNext()) {
            Spark spark = it.next();
            double age = (now - spark.born()) / spark.life();
            // Age is the fraction of the spark's life used so far. Sparks past their life, or born
            // after now, are removed while iterating through the iterator.
            if (age >= 1 || age < 0) {
                it.remove();
                continue;
            }
            ManaReactorVfx.spark(pose, buffers, spark.from(), spark.to(), spark.seed(), age, now - spark.born(), r, g, b, 1);
            // Both end glows fade linearly with age.
            CinematicArcaneVfx.glow(pose, buffers, spark.from(), 0.12, r, g, b, 0.5F * (float) (1 - age));
            CinematicArcaneVfx.glow(pose, buffers, spark.to(), 0.10, r, g, b, 0.4F * (float) (1 - age));
        }
    }

    private static void spinY(PoseStack pose, MultiBufferSource buffers, int light, int overlay, String part, double degrees, double lift) {
        pose.pushPose();
        // Moving to the block centre before rotating and back afterwards makes the part turn about
        // the vertical axis through the centre, not about the block's corner.
        pose.translate(0.5, lift / 16.0, 0.5);
        // Reducing modulo 360 in double before the float cast keeps the angle small and precise.
        pose.mulPose(Axis.YP.rotationDegrees((float) (degrees % 360.0)));
        pose.translate(-0.5, 0, -0.5);
        ModelResourceLocation id = MODELS.computeIfAbsent(part, key -> ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(MOD, "block/parts/mana_reactor/" + key)));
        Minecraft mc = Minecraft.getInstance();
        BakedModel model = mc.getModelManager().getModel(id);
        // Renders with no block state and a white tint, using the cutout layer for both the buffer
        // and the render type.
        mc.getBlockRenderer().getModelRenderer().renderModel(pose.last(), buffers.getBuffer(RenderType.cutout()),
                null, model, 1, 1, 1, light, overlay, ModelData.EMPTY, RenderType.cutout());
        pose.popPose();
    }

    @Override
    public AABB getRenderBoundingBox(ManaReactorBlockEntity be) { return new AABB(be.getBlockPos()).inflate(5); }
    @Override
    public boolean shouldRenderOffScreen(ManaReactorBlockEntity be) { return true; }
    @Override
    public int getViewDistance() { return 1024; }
    @Override
    public boolean shouldRender(ManaReactorBlockEntity be, Vec3 camera) {
        // Matches getViewDistance: the reactor renders only within 1024 blocks of the camera,
        // measured to the block's centre.
        return camera.distanceTo(Vec3.atCenterOf(be.getBlockPos())) < 1024;
    }
}
