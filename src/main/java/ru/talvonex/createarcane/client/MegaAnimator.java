/*
 * Animates the multiblock machines on the client each frame. render() finds or creates a
 * per-block-entity State, measures the ticks since the previous frame, and eases energy, spin
 * speed and phase toward a target taken from stored mana and the linked core's stage. animate()
 * then draws the model parts turned by that phase through Parts, glass() and column() draw
 * translucent fill quads, and arcs() spawns and draws short-lived lightning ribbons between
 * emitter points. A chunk scan every 40 ticks finds the neighbours and nearest core of the same
 * machine family and holds them by weak reference. Machines also read their neighbours' entries in
 * the shared state map, so a recent mana gain anywhere in a cluster shows on every member.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.data.ModelData;

import ru.talvonex.createarcane.block.TerrainRestorationPartType;
import ru.talvonex.createarcane.block.WorldShiftPartType;
import ru.talvonex.createarcane.block.entity.InterdimensionalRiftBlockEntity;
import ru.talvonex.createarcane.block.entity.SingularityCapacitorBlockEntity;
import ru.talvonex.createarcane.block.entity.SingularityCoreBlockEntity;
import ru.talvonex.createarcane.block.entity.SingularityPartBlockEntity;
import ru.talvonex.createarcane.block.entity.TerrainRestorationBlockEntity;
import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;

/**
 * Client-side animation for the multiblock machines: rotates each model
 * part around its pivot, draws the glowing gauge panels
 * ({@link MegaPartsData}), the calculator's screen dots, the
 * capacitor's mana column and lightning arcs between emitters.
 */
final class MegaAnimator {
    /**
     * Namespace of the part models; Parts.render builds each id under block/parts/ in it.
     */
    private static final String MOD = "create_arcane_engineering";
    /** Neighbour scan radius, blocks. */
    private static final int SCAN_RADIUS = 12;
    /**
     * Weak keys let a block entity's state disappear once nothing else refers to that block
     * entity, so unloaded machines do not pile up here.
     */
    private static final Map<BlockEntity, State> STATES = new java.util.WeakHashMap<>();
    /**
     * Cache of part model ids keyed by the full part path, e.g.
     * "singularity/singularity_core/ring_outer", so each id is built once and then reused every
     * frame.
     */
    private static final Map<String, ModelResourceLocation> MODELS = new HashMap<>();

    /**
     * Emitters: points arcs spring from, by model name. Coordinates are
     * in block pixels; the fourth value turns the point with the phase.
     */
    private static final Map<String, float[][]> EMITTERS = new HashMap<>();

    static {
        // world shift — core crystal tip, four finned rods
        EMITTERS.put("world_shift_core", new float[][]{
                {8, 20.4f, 8, 0},
                {3.4f, 5.3f, 3.4f, 0},
                {12.6f, 5.3f, 3.4f, 0},
                {3.4f, 5.3f, 12.6f, 0},
                {12.6f, 5.3f, 12.6f, 0}});
        // rune geomarker — crystal tip and the four ring tips
        EMITTERS.put("rune_geomarker", new float[][]{
                {8, 18.1f, 8, 0},
                {4.5f, 9.6f, 4.5f, 0},
                {11.5f, 9.6f, 4.5f, 0},
                {4.5f, 9.6f, 11.5f, 0},
                {11.5f, 9.6f, 11.5f, 0}});
        // destination anchor — punch tip and ring extremes
        EMITTERS.put("destination_anchor", new float[][]{
                {8, 18.6f, 8, 0},
                {13.6f, 13, 8, 0},
                {2.4f, 13, 8, 0},
                {8, 7.4f, 8, 0}});
        // spatial stabilizer — floating coil and the metal upright
        EMITTERS.put("spatial_stabilizer", new float[][]{
                {8, 17.5f, 8, 0},
                {8, 8, -0.8f, 0}});
        // arcane accumulator — mounting ears
        EMITTERS.put("arcane_accumulator", new float[][]{
                {4.5f, 19.2f, 8, 0},
                {11.5f, 19.2f, 8, 0}});
        // space resonator
        EMITTERS.put("space_resonator", new float[][]{
                {4.3f, 25, 8, 0},
                {11.8f, 25, 8, 0},
                {8, 15.5f, 8, 0}});
        // rune calculator — horizontal links and back link
        EMITTERS.put("rune_calculator", new float[][]{
                {8, 18, 4.5f, 0},
                {8, 18, 11.5f, 0},
                {16.6f, 8, 8, 0}});
        // restoration core
        EMITTERS.put("restoration_core", new float[][]{
                {8, 20.4f, 8, 0},
                {3.4f, 11.1f, 3.4f, 0},
                {12.6f, 11.1f, 3.4f, 0},
                {3.4f, 11.1f, 12.6f, 0},
                {12.6f, 11.1f, 12.6f, 0}});
        // rift projector
        EMITTERS.put("rift_projector", new float[][]{
                {8, 20.6f, 8, 0},
                {8, 8, -4.2f, 0}});
        // memory matrix — lattice nodes
        EMITTERS.put("world_memory_matrix", new float[][]{
                {3.3f, 18, 5, 0},
                {12.7f, 18, 5, 0},
                {3.3f, 18, 11, 0},
                {12.7f, 18, 11, 0}});
        // reconstruction activator — crystal tip, lever tip and two side points
        EMITTERS.put("reconstruction_activator", new float[][]{
                {8, 17.2f, 8, 0},
                {19.3f, 10.4f, 8, 0},
                {5.9f, 14.2f, 8, 0},
                {10.1f, 14.2f, 8, 0}});
        EMITTERS.put("ender_rift_core", new float[][]{
                {8, 20.4f, 8, 0},
                {2.9f, 8, 8, 0},
                {13.1f, 8, 8, 0}});
        EMITTERS.put("infernal_rift_core", new float[][]{
                {3.2f, 20.6f, 8, 0},
                {12.8f, 20.6f, 8, 0},
                {8, 20.6f, 3.2f, 0},
                {8, 20.6f, 12.8f, 0},
                {8, 20.4f, 8, 0}});
        // interdimensional projector
        EMITTERS.put("interdimensional_projector", new float[][]{
                {8, 20, 8, 0},
                {3.4f, 22, 8, 0},
                {12.6f, 22, 8, 0}});
        // rift activator — the two side stacks
        EMITTERS.put("interdimensional_rift_activator", new float[][]{
                {2.8f, 24.4f, 8, 0},
                {13.2f, 24.4f, 8, 0},
                {2.8f, 18.3f, 8, 0},
                {13.2f, 18.3f, 8, 0}});
        // singularity core — side emitters turn with the phase (see emitter())
        EMITTERS.put("singularity_core", new float[][]{
                {8, 21.5f, 8, 0},
                {14.5f, 16.3f, 8, 2f},
                {1.5f, 16.3f, 8, 2f},
                {8, 16.3f, 14.5f, 2f},
                {8, 16.3f, 1.5f, 2f}});
        // A nonzero fourth value makes a point orbit the vertical centre line with the phase; the
        // anti-graviton entry uses the opposite signs, matching the reversed spin that animate()
        // gives that block.
        EMITTERS.put("graviton_stabilizer", new float[][]{
                {3.2f, 13.8f, 8, 2.5f},
                {12.8f, 13.8f, 8, 2.5f},
                {8, 17.3f, 4.4f, -3.5f},
                {8, 17.3f, 11.6f, -3.5f},
                {8, 27.2f, 8, 0}});
        EMITTERS.put("anti_graviton_stabilizer", new float[][]{
                {3.2f, 13.8f, 8, -2.5f},
                {12.8f, 13.8f, 8, -2.5f},
                {8, 17.3f, 4.4f, 3.5f},
                {8, 17.3f, 11.6f, 3.5f},
                {8, 27.2f, 8, 0}});
        // capacitor: side emitters turn slowly with the phase
        EMITTERS.put("event_horizon_capacitor", new float[][]{
                {8, 20.2f, 8, 0},
                {4.2f, 17.5f, 8, 1f},
                {11.8f, 17.5f, 8, 1f}});
        EMITTERS.put("spacetime_lens", new float[][]{
                {8, 16, 8, 0},
                {8, 23.5f, 8, 0}});
        // With only one emitter, an arc that is not thrown to a core or peer drops from it to a
        // random nearby point instead of to a second emitter.
        EMITTERS.put("containment_breaker", new float[][]{{12.5f, 14.2f, 12.8f, 0}});
    }

    /** Dot pattern of the calculator screen, centres in block pixels. */
    private static final float[][] SCREEN_DOTS = {
            {6.1f, 9f}, {7.4f, 9f}, {8.8f, 9f}, {11.5f, 9f},
            {4.7f, 10.4f}, {6.1f, 10.4f}, {7.4f, 10.4f}, {10.1f, 10.4f}, {11.5f, 10.4f},
            {4.7f, 11.7f}, {6.1f, 11.7f}, {8.8f, 11.7f}, {10.1f, 11.7f}, {11.5f, 11.7f}
    };

    private MegaAnimator() {}

    /** A discharge between two points, relative to the block's corner. */
    private record Arc(Vec3 from, Vec3 to, double born, float life, int seed) {}

    /** Per-machine animation state: rotation, fade, own arc list. */
    private static final class State {
        /**
         * Accumulated rotation; each part turns by this times its own factor, in degrees, and it
         * grows without bound while the machine runs.
         */
        double phase;
        /**
         * Smoothed 0..1 level eased toward powerFactor(); it drives the spin speed, the gauge
         * fill, the glows and the arc rate.
         */
        float energy;
        /**
         * Current phase advance per tick, eased toward a speed derived from energy, so machines
         * speed up and slow down gradually.
         */
        float speed;
        /**
         * Both flags are rewritten by powerFactor() every frame before animate(), glass() and
         * arcs() read them.
         */
        boolean charging;
        boolean active;
        /**
         * −1 until the first mana reading, so the first frame is never counted as a gain.
         */
        int lastMana = -1;
        /**
         * Game time of the last mana increase; the far-past start keeps the 30-tick fed test false
         * until a real gain is seen.
         */
        double lastGain = -1e9;
        /**
         * The far-past start forces a neighbour scan on the very first frame.
         */
        double rescanAt = -1e9;
        /**
         * Same-family machines within the scan radius, held weakly so a removed neighbour reads as
         * null instead of being kept alive.
         */
        final java.util.List<java.lang.ref.WeakReference<BlockEntity>> neighbours = new java.util.ArrayList<>();
        java.lang.ref.WeakReference<BlockEntity> core;
        /**
         * Live discharges, at most 24; expired ones are removed while drawing.
         */
        final java.util.List<Arc> arcs = new java.util.ArrayList<>();
        /** Front panel reading: smoothed fill, −1 = not yet seen. */
        float gauge = -1f;
        /**
         * Current angle of the containment breaker's lever, kept across frames so it can ease
         * toward its target.
         */
        float lever;
        /**
         * NaN marks that no frame has been seen yet, which makes the first dt zero.
         */
        double lastTime = Double.NaN;
        /**
         * One generator per machine, shared by the strobe in animate() and by arc spawning and
         * shaping, so all of them draw from one sequence.
         */
        final java.util.Random random = new java.util.Random();

        /**
         * Null when no core was found or the core object has already been collected.
         */
        private BlockEntity core() {
            return core == null ? null : core.get();
        }
    }

    /**
     * Entry point per block entity per frame; the order matters because powerFactor() reads the
     * links made by the rescan, speed reads the new energy, and phase reads the new speed.
     */
    static void render(BlockEntity be, float partial, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        Level level = be.getLevel();
        if (level == null) return;
        String type = BuiltInRegistries.BLOCK.getKey(be.getBlockState().getBlock()).getPath();
        String variant = variant(be);
        // Block entities outside the four machine families return here, before any State is
        // created for them.
        if (variant == null) return;
        // Partial tick added so motion stays smooth between game ticks.
        double time = level.getGameTime() + partial;
        State state = STATES.computeIfAbsent(be, k -> new State());
        // The first frame gives 0; a long stall or a backwards step in time is clamped to 0..10
        // ticks so the easing and arc spawning cannot leap.
        double dt = Double.isNaN(state.lastTime)
                ? 0d : net.minecraft.util.Mth.clamp(time - state.lastTime, 0d, 10d);
        state.lastTime = time;
        // Re-scan linked neighbours every 40 ticks.
        if (time >= state.rescanAt) {
            state.rescanAt = time + 40;
            // Rescan before powerFactor() so this frame already uses fresh neighbour and core
            // links.
            rescanNeighbours(be, state);
        }

        // Energy: fills and drains exponentially,
        // no matter what the logic layer reports in a given tick.
        float target = powerFactor(be, state, time);
        // With dt = 1 the gap shrinks by 5% per tick; since dt is capped at 10, one frame closes
        // at most half the gap.
        state.energy += (target - state.energy) * (float) Math.min(1d, dt * 0.05);
        // Rotation obeys the energy too: idle machines barely turn,
        // charging ones spin fast, working ones spin faster than idle. The part
        // angle passed to parts is multiplied by this, never by time.
        float wantedSpeed = state.energy <= 0.01f ? 0f
                : (0.25f + 0.75f * state.energy) * (state.charging ? 2f : state.active ? 1.4f : 1f);
        state.speed += (wantedSpeed - state.speed) * (float) Math.min(1d, dt * 0.05);
        // Phase advances by speed per tick, so a part with factor 3 at speed 2 turns 6 degrees per
        // tick.
        state.phase += state.speed * dt;

        // The model folder joins family and block path, e.g. "singularity/singularity_core"; part
        // names are appended to it in Parts.render.
        Parts parts = new Parts(variant + "/" + type, pose, buffers, light, overlay);
        // animate, glass and arcs all draw in the block's local space on the same pose; glass and
        // arcs read the energy and flags set above.
        animate(type, be, state, parts, time, dt);
        glass(type, state, pose, buffers, dt, time, color(be));
        arcs(type, be, state, pose, buffers, time, dt);
    }

    /**
     * Maps a block entity to its model folder and machine family; null means it is not animated,
     * and neighbour scans only link block entities whose families are equal.
     */
    private static String variant(BlockEntity be) {
        if (be instanceof WorldShiftBlockEntity) return "megaproject";
        if (be instanceof TerrainRestorationBlockEntity) return "restoration";
        if (be instanceof InterdimensionalRiftBlockEntity) return "interdimensional";
        if (be instanceof SingularityCoreBlockEntity
                || be instanceof SingularityCapacitorBlockEntity
                || be instanceof SingularityPartBlockEntity) return "singularity";
        return null;
    }

    /** Collects same-group machines nearby and picks the nearest core. */
    private static void rescanNeighbours(BlockEntity be, State state) {
        // Old links are dropped first so a removed neighbour or a former core does not survive the
        // rescan.
        state.neighbours.clear();
        state.core = null;
        Level level = be.getLevel();
        BlockPos pos = be.getBlockPos();
        double best = Double.MAX_VALUE;
        // Visits every chunk overlapping the ±12 block square; shifting right by 4 turns block
        // coordinates into chunk coordinates, e.g. x = 100 spans chunks 5 to 7 (88 >> 4 to 112 >>
        // 4).
        for (int cx = (pos.getX() - SCAN_RADIUS) >> 4;
             cx <= (pos.getX() + SCAN_RADIUS) >> 4; cx++)
            for (int cz = (pos.getZ() - SCAN_RADIUS) >> 4;
                 cz <= (pos.getZ() + SCAN_RADIUS) >> 4; cz++) {
                // Passing false asks only for chunks already loaded; anything else is not a
                // LevelChunk and the chunk is skipped.
                if (!(level.getChunkSource().getChunk(cx, cz, false) instanceof LevelChunk chunk)) continue;
                for (BlockEntity other : chunk.getBlockEntities().values()) {
                    if (other == be || variant(other) == null
                            || !variant(other).equals(variant(be))) continue;
                    // Comparing squared distance against 144 keeps a sphere of radius 12 inside
                    // the scanned square.
                    double dist = other.getBlockPos().distSqr(pos);
                    if (dist > SCAN_RADIUS * SCAN_RADIUS) continue;
                    state.neighbours.add(new java.lang.ref.WeakReference<>(other));
                    // Among the linked neighbours, the core with the smallest squared distance
                    // becomes this machine's core.
                    if (isCore(other) && dist < best) {
                        best = dist;
                        state.core = new java.lang.ref.WeakReference<>(other);
                    }
                }
            }
        // A core always links to itself, replacing any other core the scan found.
        if (isCore(be)) state.core = new java.lang.ref.WeakReference<>(be);
    }

    /**
     * Decides which block entity counts as the hub of its family; the check differs per family.
     */
    private static boolean isCore(BlockEntity be) {
        if (be instanceof WorldShiftBlockEntity ws) return ws.partType() == WorldShiftPartType.CORE;
        if (be instanceof TerrainRestorationBlockEntity ts) return ts.partType() == TerrainRestorationPartType.CORE;
        if (be instanceof InterdimensionalRiftBlockEntity ir) return ir.partType().isCore();
        return be instanceof SingularityCoreBlockEntity;
    }

    /** 0..1 energy fraction this machine should show right now. */
    private static float powerFactor(BlockEntity be, State state, double time) {
        // Both flags are cleared first so each branch sets only what applies to this frame.
        state.charging = false;
        state.active = false;
        if (be instanceof WorldShiftBlockEntity ws) {
            // stored() also updates this machine's own lastGain when its mana has risen since the
            // last frame.
            float result = stored(ws, state, time);
            boolean fed = time - state.lastGain < 30;
            // The highest fill among neighbours with capacity wins, so a whole cluster shows its
            // fullest store; e.g. own 0.2 and a neighbour at 0.7 give 0.7.
            for (var ref : state.neighbours)
                if (ref.get() instanceof WorldShiftBlockEntity o && o.getManaCapacity() > 0) {
                    result = Math.max(result, (float) o.getMana() / o.getManaCapacity());
                    State os = STATES.get(o);
                    // Reads the neighbour's own State, filled when that neighbour renders; a
                    // neighbour not yet rendered has none and cannot mark this one fed.
                    if (os != null && time - os.lastGain < 30) fed = true;
                }
            // A working core overrides the stored charge and drives every linked member to full
            // energy.
            boolean worksNow = state.core() instanceof WorldShiftBlockEntity core && core.working();
            state.charging = fed || worksNow;
            state.active = worksNow;
            // While the core works, both flags are true and the return is 1; otherwise the flags
            // mean fed and the fill is returned.
            return worksNow ? 1f : result;
        }
        // Both families take their energy only from the linked core's stage and progress; without
        // a core the stage stays 0 and energy drains to zero.
        if (be instanceof TerrainRestorationBlockEntity || be instanceof InterdimensionalRiftBlockEntity) {
            int stage = 0;
            float stageProgress = 0f;
            if (state.core() instanceof TerrainRestorationBlockEntity core) {
                stage = core.stage();
                stageProgress = core.visualProgress();
            } else if (state.core() instanceof InterdimensionalRiftBlockEntity core) {
                stage = core.stage();
                stageProgress = core.visualProgress();
            }
            return switch (stage) {
                case 1 -> {
                    state.charging = true;
                    // Charging ramps from 0.30 to 1, e.g. progress 0.5 gives 0.30 + 0.35 = 0.65.
                    yield 0.30f + 0.70f * stageProgress;
                }
                case 2 -> {
                    state.active = true;
                    yield 1f;
                }
                case 3 -> {
                    state.active = true;
                    // Decays from 1 toward a floor of 0.20, e.g. progress 0.5 gives 0.60 and
                    // progress 1 gives 0.20.
                    yield Math.max(0.20f, 1f - stageProgress * 0.80f);
                }
                default -> 0f;
            };
        }
        float result = 0f;
        if (be instanceof SingularityCapacitorBlockEntity cap)
            result = gain(cap.getMana(), 500_000, state, time);
        boolean fed = time - state.lastGain < 30;
        for (var ref : state.neighbours) {
            if (!(ref.get() instanceof SingularityCapacitorBlockEntity o)) continue;
            // Neighbour fill is not clamped here; the final return caps it at 1.
            result = Math.max(result, o.getMana() / 500_000f);
            State os = STATES.get(o);
            if (os != null && time - os.lastGain < 30) fed = true;
        }
        // The core's stage overrides the stored charge.
        var core = state.core() instanceof SingularityCoreBlockEntity c ? c : null;
        // Stages 1 to 3 return early; any other stage falls through to the stored charge below.
        if (core != null) switch (core.stage()) {
            // Charging ramps over 160 ticks, e.g. 80 ticks gives 0.30 + 0.35 = 0.65, holding at 1
            // from 160 on.
            case 1 -> { state.charging = true; return 0.30f + 0.70f * Math.min(1f, core.stageTicks() / 160f); }
            case 2 -> { state.active = true; return 1f; }
            case 3 -> { state.active = true; state.charging = true;
                // Pulses between 0.60 and 1 with the absolute value of a sine.
                return 0.60f + 0.40f * (float) Math.abs(Math.sin(time * 0.4)); }
        }
        // Only reached without an overriding stage, so charging means a recent mana gain here or
        // in a neighbouring capacitor.
        state.charging = fed;
        return Math.min(1f, result);
    }

    private static float stored(WorldShiftBlockEntity be, State state, double time) {
        // Zero capacity returns before gain(), so lastMana and lastGain are left untouched.
        if (be.getManaCapacity() <= 0) return 0f;
        return gain(be.getMana(), be.getManaCapacity(), state, time);
    }

    /**
     * Returns the fill fraction and records in state when mana rose since the previous call;
     * Math.max(1, cap) keeps a zero capacity from dividing by zero.
     */
    private static float gain(int mana, int cap, State state, double time) {
        // Only an increase counts; a drop or an unchanged value keeps the old lastGain.
        if (state.lastMana >= 0 && mana > state.lastMana) state.lastGain = time;
        state.lastMana = mana;
        return (float) mana / Math.max(1, cap);
    }

    /**
     * RGB tint in 0..1 for the fills and arcs; a new array is built on each call.
     */
    private static float[] color(BlockEntity be) {
        if (be instanceof WorldShiftBlockEntity) return new float[]{0.78f, 0.55f, 1.0f};
        if (be instanceof TerrainRestorationBlockEntity) return new float[]{0.86f, 0.50f, 1.0f};
        if (be instanceof InterdimensionalRiftBlockEntity ir) {
            if (ir.isEndRift()) return new float[]{0.45f, 0.95f, 0.88f};
            // Rift machines that are not end rifts pick orange when their block path starts with
            // "infernal", blue otherwise.
            String path = BuiltInRegistries.BLOCK.getKey(be.getBlockState().getBlock()).getPath();
            return path.startsWith("infernal") ? new float[]{1.0f, 0.55f, 0.25f} : new float[]{0.50f, 0.85f, 1.0f};
        }
        return new float[]{0.70f, 0.50f, 1.0f};
    }

    /**
     * Draws each model part of the block type; pivots and offsets are in block pixels, angles are
     * phase times a per-part factor, and a negative factor counter-rotates. Orbit lifts bobbing
     * parts up to half a pixel, scaled down while speed is below 1, and strobe hides flickering
     * parts on about one frame in five.
     */
    private static void animate(String type, BlockEntity be, State state, Parts parts,
                                double time, double dt) {
        double a = state.phase;
        float power = state.energy;
        // Slow vertical bob, damped while the machine stands still.
        float orbit = (float) Math.sin(time * 0.07) * 0.5f
                * Math.min(1f, state.speed);
        // Random flicker, independent of the phase.
        boolean strobe = state.random.nextFloat() < 0.80f;
        switch (type) {
            case "world_shift_core" -> {
                // Core and crystal share the bob offset, so they rise and fall together while
                // turning at different rates.
                parts.spinMoved("core", Axis.YP, 8, 0, 8, a * 2, 0, orbit, 0);
                parts.spin("ring_h", Axis.YP, 8, 0, 8, a * 3);
                // A pivot of y 8, z 8 on the X axis turns the ring about the block's horizontal
                // centre line.
                parts.spin("ring_v", Axis.XP, 0, 8, 8, a * 4);
                parts.spinMoved("crystal", Axis.YP, 8, 0, 8, a * 1.5, 0, orbit, 0);
            }
            case "rune_geomarker" -> {
                parts.spin("ring_low", Axis.YP, 8, 0, 8, a * 3);
                parts.spin("ring_mid", Axis.YP, 8, 0, 8, -a * 4);
                parts.spin("ring_high", Axis.YP, 8, 0, 8, a * 5);
                parts.spinMoved("crystal", Axis.YP, 8, 0, 8, a * 1.5, 0, orbit, 0);
            }
            // The ring turns on the Z axis about the point 13 pixels up the block's centre.
            case "destination_anchor" -> parts.spin("ring", Axis.ZP, 8, 13, 0, a * 1.5);
            case "spatial_stabilizer" -> {
                parts.spin("ring", Axis.ZP, 8, 8, 0, a * 2);
                parts.spin("top_gear", Axis.YP, 8, 0, 8, a * 3);
            }
            case "arcane_accumulator" -> {
                // Liquid levels follow the stored mana, each with a slight wobble.
                float fill = be instanceof WorldShiftBlockEntity ws && ws.getManaCapacity() > 0
                        ? (float) ws.getMana() / ws.getManaCapacity() : 0f;
                // Model heights of the three liquid layers in pixels; dividing by them makes each
                // layer reach the same 9.5-pixel full height.
                float[] baseSize = {5.3f, 7.8f, 3.3f};
                String[] rings = {"liquid_a", "liquid_b", "liquid_c"};
                for (int i = 0; i < 3; i++) {
                    // Each layer wobbles by ±0.015 with phases 2.1 radians apart, so the surfaces
                    // never move in step.
                    float level = fill + (float) Math.sin(time * 0.05 + i * 2.1) * 0.015f;
                    level = net.minecraft.util.Mth.clamp(level, 0f, 1f);
                    // Nearly empty layers are skipped instead of being drawn as slivers.
                    if (level > 0.005f) {
                        // Scales about y 3.2; e.g. a full liquid_a gets a factor of 9.5 / 5.3 ≈
                        // 1.79, half full about 0.90.
                        parts.scaled(rings[i], 8, 3.2f, 8, 1f,
                                level * 9.5f / baseSize[i], 1f);
                    }
                }
                // A spark shows while charging.
                if (state.charging && strobe) parts.render("spark");
            }
            case "space_resonator" -> {
                parts.spin("gear", Axis.YP, 8, 0, 8, a * 3);
                parts.spinMoved("crystal", Axis.YP, 8, 0, 8, a * 2, 0, orbit, 0);
                parts.spin("pane_low", Axis.YP, 8, 0, 8, a * 2.5);
                parts.spin("pane_mid", Axis.YP, 8, 0, 8, -a * 3);
                parts.spin("pane_high", Axis.YP, 8, 0, 8, a * 3.5);
            }
            case "rune_calculator" -> {
                // The four dials sit along x at their own pivots and alternate direction with
                // rising rates.
                parts.spin("dial_1", Axis.ZP, 5.1f, 5, 0, a * 3);
                parts.spin("dial_2", Axis.ZP, 7.7f, 5, 0, -a * 4);
                parts.spin("dial_3", Axis.ZP, 10.2f, 5, 0, a * 5);
                parts.spin("dial_4", Axis.ZP, 12.8f, 5, 0, -a * 6);
                parts.spin("roller_1", Axis.XP, 0, 16.5f, 4.5f, a * 4);
                parts.spin("roller_2", Axis.XP, 0, 16.5f, 8, -a * 4);
                parts.spin("roller_3", Axis.XP, 0, 16.5f, 11.5f, a * 4);
                parts.spin("side_gear", Axis.XP, 0, 8, 8, a * 3);
                // The screen dots are drawn after the parts, on the same pose.
                screen(state, parts, time);
            }
            case "restoration_core" -> {
                parts.spin("ring_low", Axis.YP, 8, 0, 8, a * 3);
                parts.spin("ring_mid", Axis.YP, 8, 0, 8, -a * 4);
                parts.spin("ring_high", Axis.YP, 8, 0, 8, a * 5);
                parts.spin("core", Axis.YP, 8, 0, 8, a * 2);
                parts.spinMoved("crystal", Axis.YP, 8, 0, 8, a * 1.5, 0, orbit, 0);
            }
            case "rift_projector" -> {
                // Lens and back gear share one Z-axis pivot at the block centre but turn at
                // different rates.
                parts.spin("lens", Axis.ZP, 8, 8, 0, a * 1.2);
                parts.spin("back_gear", Axis.ZP, 8, 8, 0, a * 3);
                parts.spinMoved("crystal", Axis.YP, 8, 0, 8, a * 2, 0, orbit, 0);
                parts.spin("side_gear", Axis.XP, 0, 8, 8, -a * 3);
            }
            case "world_memory_matrix" -> {
                parts.spin("core", Axis.YP, 8, 0, 8, a * 3);
                // Both drums turn on the X axis at height 17.4 pixels, one per side, in opposite
                // directions.
                parts.spin("drum_a", Axis.XP, 0, 17.4f, 5, a * 5);
                parts.spin("drum_b", Axis.XP, 0, 17.4f, 11, -a * 5);
            }
            case "reconstruction_activator" -> {
                // The lever below swings by sin(phase × 0.06) × 12, i.e. within ±12 degrees, so it
                // stops when the phase stops.
                parts.spinMoved("crystal", Axis.YP, 8, 0, 8, a * 2, 0, orbit, 0);
                // the lever swings slowly back and forth
                parts.spin("lever", Axis.ZP, 16.3f, 3.5f, 0,
                        Math.sin(a * 0.06) * 12);
                // The glow below scales evenly from 0.82 at power 0.1 to 1.0 at full power about
                // the point (8, 8.3, 8).
                parts.spin("gear", Axis.ZP, 11, 3, 0, a * 4);
                // The glow grows with the energy.
                if (power > 0.1f) parts.scaled("glow", 8, 8.3f, 8,
                        0.8f + 0.2f * power, 0.8f + 0.2f * power, 0.8f + 0.2f * power);
            }
            case "ender_rift_core" -> {
                parts.spin("core", Axis.YP, 8, 0, 8, a * 2);
                parts.spin("ring_h", Axis.YP, 8, 0, 8, a * 4);
                parts.spin("ring_v", Axis.XP, 0, 8, 8, a * 3);
                parts.spinMoved("crystal", Axis.YP, 8, 0, 8, a * 1.5, 0, orbit, 0);
            }
            case "infernal_rift_core" -> {
                parts.spin("gear", Axis.YP, 8, 0, 8, a * 3);
                parts.spin("core", Axis.YP, 8, 0, 8, -a * 2);
                parts.spin("ring_low", Axis.YP, 8, 0, 8, a * 4);
                parts.spin("ring_high", Axis.YP, 8, 0, 8, -a * 5);
                // The flame below scales only vertically about y 10.8 to power × 0.90..1.00, e.g.
                // power 0.5 gives 0.45 to 0.50.
                parts.spinMoved("crystal", Axis.YP, 8, 0, 8, a * 1.5, 0, orbit, 0);
                // The flame height follows the energy, flickering slightly.
                if (power > 0.05f) parts.scaled("flame", 8, 10.8f, 8, 1f,
                        power * (0.90f + 0.10f * (float) Math.sin(time * 0.9)), 1f);
            }
            case "interdimensional_projector" -> {
                parts.spin("ring", Axis.ZP, 8, 8, 0, a * 1.5);
                // The two gyros turn on different axes about the same point 20 pixels up, giving a
                // tumbling look.
                parts.spin("gyro_x", Axis.XP, 0, 20, 8, a * 4);
                parts.spin("gyro_z", Axis.ZP, 8, 20, 0, a * 3);
                parts.spin("core", Axis.YP, 8, 0, 8, a * 2);
                parts.spin("side_gear", Axis.XP, 0, 8, 8, a * 3);
            }
            case "interdimensional_rift_activator" -> {
                // Each stack turns about its own vertical line at x 2.8 or 13.2, the left and
                // right ones in opposite directions.
                parts.spin("rings_left", Axis.YP, 2.8f, 0, 8, a * 3);
                parts.spin("rings_right", Axis.YP, 13.2f, 0, 8, -a * 3);
                parts.spin("crystal_left", Axis.YP, 2.8f, 0, 8, a * 2);
                parts.spin("crystal_right", Axis.YP, 13.2f, 0, 8, -a * 2);
                // Four panes swing and bob slowly.
                String[] bodies = {"pane_a", "pane_b", "pane_c", "pane_d"};
                // Each pane yaws within ±25 degrees and bobs within ±0.6 pixel, offset by its
                // index so no two move in step; the bars below show only on charge or activity,
                // and strobe makes them flicker.
                for (int i = 0; i < bodies.length; i++) {
                    float drift = (float) Math.sin(a * 0.05 + i * 1.3) * 0.6f;
                    parts.spinMoved(bodies[i], Axis.YP, 8, 0, 8,
                            Math.sin(a * 0.04 + i) * 25, 0, drift, 0);
                }
                // Power wakes the bars between the hubs.
                if ((state.charging || state.active) && strobe) parts.render("bars");
            }
            case "singularity_core" -> {
                // Rings, gyros and gears all turning at once.
                parts.spin("ring_outer", Axis.YP, 8, 0, 8, a * 2);
                parts.spin("ring_mid", Axis.YP, 8, 0, 8, -a * 3);
                parts.spin("ring_inner", Axis.YP, 8, 0, 8, a * 4);
                parts.spin("gyro_core", Axis.YP, 8, 0, 8, a * 3);
                parts.spin("gyro_h", Axis.YP, 8, 0, 8, -a * 4);
                // The vertical gyro turns on the X axis about a point 19.2 pixels up instead of
                // the block centre.
                parts.spin("gyro_v", Axis.XP, 0, 19.2f, 8, a * 5);
                parts.spin("west_gear", Axis.XP, 0, 8, 8, a * 3);
                parts.spin("east_gear", Axis.XP, 0, 8, 8, -a * 3);
                parts.spin("back_gear", Axis.ZP, 8, 8, 0, a * 3);
            }
            case "graviton_stabilizer", "anti_graviton_stabilizer" -> {
                // The anti variant flips every direction, including the crystal's.
                double dir = type.startsWith("anti") ? -1 : 1;
                parts.spin("tier_low", Axis.YP, 8, 0, 8, a * 2.5 * dir);
                parts.spin("tier_mid", Axis.YP, 8, 0, 8, -a * 3.5 * dir);
                parts.spin("tier_high", Axis.YP, 8, 0, 8, a * 4.5 * dir);
                parts.spinMoved("crystal", Axis.YP, 8, 0, 8, a * 1.5 * dir, 0, orbit, 0);
            }
            case "event_horizon_capacitor" -> {
                parts.spin("core", Axis.YP, 8, 0, 8, a * 2);
                parts.spin("ring_1", Axis.YP, 8, 0, 8, a * 3);
                parts.spin("ring_2", Axis.YP, 8, 0, 8, -a * 3.5);
                parts.spin("ring_3", Axis.YP, 8, 0, 8, a * 4);
                parts.spin("ring_4", Axis.YP, 8, 0, 8, -a * 4.5);
                parts.spinMoved("crystal", Axis.YP, 8, 0, 8, a * 2, 0, orbit, 0);
                parts.spin("side_crystals", Axis.YP, 8, 0, 8, a * 1);
                // Fill column shows the stored fraction.
                float stored = be instanceof SingularityCapacitorBlockEntity cap
                        ? cap.getMana() / 500_000f : 0f;
                // The fraction is not clamped here; column() clamps the height and draws nothing
                // below 0.005.
                column(parts.pose, parts.buffers, stored, time, color(be));
            }
            case "spacetime_lens" -> {
                parts.spin("base_gear", Axis.YP, 8, 0, 8, a * 2);
                // the lens tilts slowly about its hinge, carrying its ring
                float tilt = (float) Math.sin(a * 0.03) * 18;
                // The hinge sits at y 1 block, z 0.5 block; translating there, tilting and
                // translating back rotates the lens about that edge within ±18 degrees.
                parts.pose.pushPose();
                parts.pose.translate(0, 1, 0.5);
                parts.pose.mulPose(Axis.XP.rotationDegrees(tilt));
                parts.pose.translate(0, -1, -0.5);
                parts.render("lens");
                // Drawn inside the tilted pose, so the ring follows the lens while also spinning
                // on its own axis.
                parts.spin("lens_ring", Axis.ZP, 8, 16, 0, a * 4);
                parts.pose.popPose();
            }
            case "containment_breaker" -> {
                float want = state.active ? -35f : 0f;
                // Eases about 15% of the gap per tick toward −35 degrees while active and back to
                // 0 otherwise; the angle does not follow the phase.
                state.lever += (want - state.lever) * (float) Math.min(1d, dt * 0.15);
                parts.spin("lever", Axis.XP, 0, 11.8f, 8, state.lever);
                parts.spin("coil", Axis.YP, 12.5f, 0, 12.8f, a * 6);
            }
            // Types without moving parts draw nothing here; glass and arcs may still draw for
            // them.
            default -> { }
        }
    }

    /** Flickering dots on the calculator's screen, brighter with energy. */
    private static void screen(State state, Parts parts, double time) {
        // Below 5% energy the screen stays dark.
        if (state.energy < 0.05f) return;
        com.mojang.blaze3d.vertex.VertexConsumer c =
                parts.buffers.getBuffer(MachineGlowTypes.mana());
        org.joml.Matrix4f m = parts.pose.last().pose();
        // The frame number changes every 5 ticks, so each dot holds its state for that long.
        long frame = (long) (time / 5);
        int index = 0;
        for (float[] dot : SCREEN_DOTS) {
            // A cheap integer hash gives each dot its own frame rhythm.
            long hash = (frame * 31 + index * 7919L) * 2654435761L;
            // A dot is dark only when the two hash bits are both zero, so about three of every
            // four frames light it.
            boolean lit = ((hash >>> 13) & 3) != 0; // most dots on, some flicker
            index++;
            if (!lit) continue;
            // A 1.1-pixel square at z 0.35 pixel.
            float x = dot[0], y = dot[1], h = 0.55f, z = 0.35f; // tiny dots
            // Both corner pairs share one alpha that grows with energy, so the dots have no
            // gradient.
            float a = 0.55f * state.energy;
            quad(c, m, x - h, y - h, z, x + h, y - h, z, x + h, y + h, z,
                    x - h, y + h, z, 0.85f, 0.55f, 1f, a, a);
        }
    }

    /**
     * The mana column rising inside a capacitor. Height follows the
     * stored fraction; the bottom alpha breathes gently.
     */
    private static void column(PoseStack pose, MultiBufferSource buffers, float fill,
                               double time, float[] color) {
        if (fill < 0.005f) return; // nothing to draw when empty
        com.mojang.blaze3d.vertex.VertexConsumer c = buffers.getBuffer(MachineGlowTypes.mana());
        org.joml.Matrix4f m = pose.last().pose();
        // The column starts 2.5 pixels up and grows to 11 pixels; e.g. fill 0.5 puts the top at 8.
        float bottom = 2.5f, top = bottom + 11f * net.minecraft.util.Mth.clamp(fill, 0f, 1f);
        // Half-width in pixels, giving a 4.4-pixel-wide column around the block centre.
        float r = 2.2f;
        // Bottom alpha swims with a slow wave; the top stays fixed.
        float a = 0.40f + 0.08f * (float) Math.sin(time * 0.10);
        // The bottom alpha swings between 0.32 and 0.48 while the top stays at 0.2, so each face
        // fades upward.
        float mid = 0.2f;
        // Four side faces, two facing each horizontal axis; the bottom and top are left open.
        quad(c, m, 8 - r, bottom, 8 - r, 8 + r, bottom, 8 - r, 8 + r, top, 8 - r, 8 - r, top, 8 - r,
                color[0], color[1], color[2], a, mid);
        quad(c, m, 8 - r, bottom, 8 + r, 8 + r, bottom, 8 + r, 8 + r, top, 8 + r, 8 - r, top, 8 + r,
                color[0], color[1], color[2], a, mid);
        quad(c, m, 8 - r, bottom, 8 - r, 8 - r, bottom, 8 + r, 8 - r, top, 8 + r, 8 - r, top, 8 - r,
                color[0], color[1], color[2], a, mid);
        quad(c, m, 8 + r, bottom, 8 - r, 8 + r, bottom, 8 + r, 8 + r, top, 8 + r, 8 + r, top, 8 - r,
                color[0], color[1], color[2], a, mid);
    }

    /**
     * Glowing fill behind each gauge panel listed in MegaPartsData,
     * rising with the smoothed energy.
     */
    private static void glass(String type, State state, PoseStack pose,
                              MultiBufferSource buffers, double dt, double time,
                              float[] color) {
        // Types without gauge panels have no entry and draw nothing here.
        float[][] gauges = MegaPartsData.GAUGES.get(type);
        if (gauges == null) return;
        // Smoothed toward the current energy; snaps on first sight.
        state.gauge = state.gauge < 0 ? state.energy
                : state.gauge + (state.energy - state.gauge) * (float) Math.min(1d, dt * 0.05);
        // Each entry gives an orientation flag, the plane coordinate, a horizontal range and a
        // vertical range, all in pixels.
        float value = state.gauge;
        // A nearly empty gauge is skipped.
        if (value < 0.01f) return;
        com.mojang.blaze3d.vertex.VertexConsumer c =
                buffers.getBuffer(MachineGlowTypes.mana());
        org.joml.Matrix4f m = pose.last().pose();
        // Faster pulse while charging, slow breathing otherwise; shared by all panes.
        float glow = state.charging
                ? 0.75f + 0.25f * (float) Math.sin(time * 0.35)
                : 0.85f + 0.15f * (float) Math.sin(time * 0.07);
        // All panels of a machine share the same fill and pulse.
        for (float[] gauge : gauges) {
            // A 0.35-pixel inset keeps the glow inside the panel frame.
            float inset = 0.35f, z0 = gauge[2] + inset, z1 = gauge[3] - inset,
                    y0 = gauge[4] + inset, y1 = gauge[5] - inset;
            // The top edge rises with the smoothed value, e.g. y0 4.35, y1 11.65 and value 0.5
            // give 8.
            float fill = y0 + (y1 - y0) * value;
            // Shifts the quad 0.05 pixel away from the block centre so it does not sit exactly on
            // the panel face.
            float offset = 0.05f * (gauge[1] > 8 ? 1 : -1);
            float a = 0.40f * glow, mid = a * 0.5f;
            // Orientation 0 draws in a plane of constant x; any other value swaps x and z to draw
            // in a plane of constant z.
            if (gauge[0] == 0) {
                quad(c, m, gauge[1] + offset, y0, z0, gauge[1] + offset, y0, z1,
                        gauge[1] + offset, fill, z1, gauge[1] + offset, fill, z0,
                        color[0], color[1], color[2], a, mid);
            } else {
                quad(c, m, z0, y0, gauge[1] + offset, z1, y0, gauge[1] + offset,
                        z1, fill, gauge[1] + offset, z0, fill, gauge[1] + offset,
                        color[0], color[1], color[2], a, mid);
            }
        }
    }

    /**
     * Emits one four-vertex quad from pixel coordinates divided by 16 into block units; the first
     * two vertices take alphaBottom and the last two alphaTop, so callers list the bottom edge
     * first.
     */
    private static void quad(com.mojang.blaze3d.vertex.VertexConsumer c,
                             org.joml.Matrix4f m, float x0, float y0, float z0,
                             float x1, float y1, float z1, float x2, float y2, float z2,
                             float x3, float y3, float z3, float r, float g, float b,
                             float alphaBottom, float alphaTop) {
        c.addVertex(m, x0 / 16f, y0 / 16f, z0 / 16f).setColor(r, g, b, alphaBottom);
        c.addVertex(m, x1 / 16f, y1 / 16f, z1 / 16f).setColor(r, g, b, alphaBottom);
        c.addVertex(m, x2 / 16f, y2 / 16f, z2 / 16f).setColor(r, g, b, alphaTop);
        c.addVertex(m, x3 / 16f, y3 / 16f, z3 / 16f).setColor(r, g, b, alphaTop);
    }

    /**
     * Where an emitter is now: the point turns about the block's vertical
     * centre line by e[3] degrees per unit of {@code phase}.
     */
    private static Vec3 emitter(float[] e, double phase) {
        // E.g. a singularity side point (14.5, 16.3, 8) with factor 2 at phase 45 turns 90
        // degrees: x0 6.5, z0 0 give (8, 16.3, 1.5) pixels, i.e. (0.5, 1.02, 0.09) blocks. A
        // factor of 0 leaves the point fixed.
        double a = Math.toRadians(phase * e[3]);
        double x0 = e[0] - 8, z0 = e[2] - 8;
        double cos = Math.cos(a), sin = Math.sin(a);
        return new Vec3((x0 * cos + z0 * sin + 8) / 16,
                e[1] / 16, (-x0 * sin + z0 * cos + 8) / 16);
    }

    /** Sparks live between emitters; feed timing shows in their density. */
    private static void arcs(String type, BlockEntity be, State state,
                             PoseStack pose, MultiBufferSource buffers,
                             double time, double dt) {
        // Types without emitters neither spawn nor draw arcs.
        float[][] emitters = EMITTERS.get(type);
        if (emitters == null) return;
        // Arc rate rises while charging and with the energy.
        float wanted = state.charging ? 0.12f + 0.25f * state.energy
                : state.active ? 0.08f
                : state.energy > 0.05f ? 0.01f + 0.01f * state.energy : 0f;
        // Arc rate per tick: charging at full energy gives 0.37, active gives 0.08, idle gives
        // 0.01 to 0.02, and energy at or below 0.05 with neither flag gives none.
        java.util.Random rng = state.random;
        // At most one arc spawns per frame, with probability rate × dt.
        if (wanted > 0 && rng.nextFloat() < wanted * dt) {
            // The start point turns with the current phase, so orbiting emitters throw arcs from
            // where they stand right now.
            Vec3 from = emitter(emitters[rng.nextInt(emitters.length)], state.phase);
            Vec3 to;
            BlockPos pos = be.getBlockPos();
            // Discharges chase network flow: core feeds neighbours,
            // neighbours throw to the core.
            boolean throwToPeer = state.charging && rng.nextFloat() < 0.45f;
            // Targets are converted to vectors from this block's lower corner, the same space the
            // arcs are drawn in, and raised 0.4 block above the target's centre.
            BlockEntity core = state.core();
            // Members throw toward their core; the core throws to a random neighbour instead.
            if (throwToPeer && core != null && core != be) {
                to = Vec3.atCenterOf(core.getBlockPos()).add(0, 0.4, 0)
                        .subtract(Vec3.atLowerCornerOf(pos));
            } else if (throwToPeer && core == be && !state.neighbours.isEmpty()) {
                BlockEntity peer = state.neighbours.get(rng.nextInt(state.neighbours.size())).get();
                // A neighbour that has been collected yields a zero-length arc, which ribbon()
                // draws nothing for.
                to = peer == null ? from : Vec3.atCenterOf(peer.getBlockPos()).add(0, 0.4, 0)
                        .subtract(Vec3.atLowerCornerOf(pos));
            } else if (emitters.length > 1) {
                float[] other;
                // Draws again until it picks an emitter whose current position differs from the
                // start by more than 0.01 block.
                do { other = emitters[rng.nextInt(emitters.length)]; }
                while (emitter(other, state.phase).distanceToSqr(from) < 1e-4);
                to = emitter(other, state.phase);
            } else {
                // Falls to a random point within ±0.6 block horizontally and up to 0.6 block below
                // the emitter.
                to = from.add((rng.nextDouble() - 0.5) * 1.2, -rng.nextDouble() * 0.6,
                        (rng.nextDouble() - 0.5) * 1.2);
            }
            // Arcs of 20 blocks or more are dropped, and no new arc is added once 24 are live;
            // each lives 5 to 9 ticks.
            if (to.distanceTo(from) < 20 && state.arcs.size() < 24)
                state.arcs.add(new Arc(from, to, time, 5f + rng.nextFloat() * 4f, rng.nextInt()));
        }
        // With no live arcs, no camera or buffer lookup is needed.
        if (state.arcs.isEmpty()) return;
        // The camera is moved into the same block-local space as the arc points so the ribbons can
        // face it.
        Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition()
                .subtract(Vec3.atLowerCornerOf(be.getBlockPos()));
        float[] color = color(be);
        com.mojang.blaze3d.vertex.VertexConsumer consumer =
                buffers.getBuffer(SpellRenderTypes.of(SpellRenderTypes.BEAM));
        org.joml.Matrix4f matrix = pose.last().pose();
        // Expired arcs are removed during drawing, and an arc born in the future is dropped as
        // well.
        for (var it = state.arcs.iterator(); it.hasNext(); ) {
            Arc arc = it.next();
            double alive = time - arc.born;
            if (alive > arc.life || alive < 0) { it.remove(); continue; }
            // Brightness falls linearly to zero over the arc's life.
            float fade = (float) (1 - alive / arc.life);
            // The zigzag reshuffles every two ticks. A wide faint ribbon
            // with a bright thin one inside reads like lightning.
            java.util.Random shape = new java.util.Random(arc.seed * 31L + (long) (alive / 2));
            // About six segments per block, never fewer than 4, e.g. a 2-block arc gets 12.
            int segments = Math.max(4, (int) (arc.from.distanceTo(arc.to) * 6));
            Vec3 previous = arc.from;
            // Jitter is 12% of the arc length, capped at 0.35 block, so short arcs stay tight.
            double jitter = Math.min(0.35, arc.from.distanceTo(arc.to) * 0.12);
            for (int s = 1; s <= segments; s++) {
                Vec3 point = arc.from.lerp(arc.to, (double) s / segments);
                // The last point is left unjittered so the arc ends exactly on its target.
                if (s < segments)
                    point = point.add((shape.nextDouble() - 0.5) * jitter,
                            (shape.nextDouble() - 0.5) * jitter,
                            (shape.nextDouble() - 0.5) * jitter);
                // A wide faint ribbon in the machine colour, with a thin brighter one drawn over
                // it below, its colour pushed 60% toward white.
                ribbon(consumer, matrix, previous, point, camera, 0.070f,
                        color[0], color[1], color[2], 0.50f * fade);
                ribbon(consumer, matrix, previous, point, camera, 0.020f,
                        0.6f + 0.4f * color[0], 0.6f + 0.4f * color[1],
                        0.6f + 0.4f * color[2], 0.85f * fade);
                previous = point;
            }
        }
    }

    /**
     * Draws a flat strip of half-width width from from to to, facing the camera.
     */
    private static void ribbon(com.mojang.blaze3d.vertex.VertexConsumer consumer,
                               org.joml.Matrix4f matrix, Vec3 from, Vec3 to, Vec3 camera,
                               float width, float r, float g, float b, float alpha) {
        // The cross product of the segment and the direction to the camera from its midpoint gives
        // the sideways offset that turns the strip toward the viewer.
        Vec3 side = to.subtract(from).cross(camera.subtract(from.add(to).scale(0.5)));
        // A segment of zero length, or one seen exactly end-on, has no usable side and is skipped.
        if (side.lengthSqr() < 1e-8) return;
        side = side.normalize().scale(width);
        vertex(consumer, matrix, from.subtract(side), 0, 0, r, g, b, alpha);
        vertex(consumer, matrix, from.add(side), 1, 0, r, g, b, alpha);
        vertex(consumer, matrix, to.add(side), 1, 1, r, g, b, alpha);
        vertex(consumer, matrix, to.subtract(side), 0, 1, r, g, b, alpha);
    }

    /**
     * UVs run 0..1 across and along the strip; alpha is clamped because callers pass products that
     * can fall outside 0..1.
     */
    private static void vertex(com.mojang.blaze3d.vertex.VertexConsumer consumer,
                               org.joml.Matrix4f matrix, Vec3 pos, float u, float v,
                               float r, float g, float b, float alpha) {
        consumer.addVertex(matrix, (float) pos.x, (float) pos.y, (float) pos.z)
                .setUv(u, v).setColor(r, g, b, net.minecraft.util.Mth.clamp(alpha, 0f, 1f));
    }

    private static float approach(float value, float target, double rate) {
        return value + (target - value) * (float) Math.min(1, rate);
    }

    /** Part renderer for one machine's model tree. */
    private static final class Parts {
        /**
         * Folder path of this machine's part models, e.g. "singularity/singularity_core".
         */
        final String model;
        final PoseStack pose;
        final MultiBufferSource buffers;
        final int light, overlay;

        Parts(String model, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
            this.model = model;
            this.pose = pose;
            this.buffers = buffers;
            this.light = light;
            this.overlay = overlay;
        }

        /**
         * Looks up the baked part model by id and draws it untinted and uncut-free with the cutout
         * render type, with the given light and overlay and empty model data.
         */
        void render(String part) {
            // The key is the full part path, e.g. "restoration/restoration_core/crystal", giving
            // block/parts/restoration/restoration_core/crystal in the mod namespace.
            ModelResourceLocation id = MODELS.computeIfAbsent(model + "/" + part,
                    key -> ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                            MOD, "block/parts/" + key)));
            Minecraft mc = Minecraft.getInstance();
            BakedModel baked = mc.getModelManager().getModel(id);
            mc.getBlockRenderer().getModelRenderer().renderModel(
                    pose.last(), buffers.getBuffer(RenderType.cutout()), null, baked,
                    1f, 1f, 1f, light, overlay, ModelData.EMPTY, RenderType.cutout());
        }

        /**
         * A spin with no extra offset.
         */
        void spin(String part, Axis axis, float cx, float cy, float cz, double degrees) {
            spinMoved(part, axis, cx, cy, cz, degrees, 0, 0, 0);
        }

        /**
         * Rotates a part by degrees about the pivot (cx, cy, cz) in pixels, then shifts it by (mx,
         * my, mz) pixels; the offset applies after rotation, so it moves the part without moving
         * its pivot.
         */
        void spinMoved(String part, Axis axis, float cx, float cy, float cz,
                       double degrees, float mx, float my, float mz) {
            // Push and pop keep each part's transform from leaking into the next part.
            pose.pushPose();
            // The offset shifts the part; rotation stays about its own pivot.
            pose.translate((cx + mx) / 16, (cy + my) / 16, (cz + mz) / 16);
            // Reducing the angle modulo 360 while still a double keeps the float angle small
            // however large the phase grows.
            pose.mulPose(axis.rotationDegrees((float) (degrees % 360)));
            pose.translate(-cx / 16, -cy / 16, -cz / 16);
            render(part);
            pose.popPose();
        }

        /**
         * Scales a part about the point (cx, cy, cz) in pixels, so that point stays fixed while
         * the part grows or shrinks.
         */
        void scaled(String part, float cx, float cy, float cz, float sx, float sy, float sz) {
            pose.pushPose();
            pose.translate(cx / 16, cy / 16, cz / 16);
            // Matrix scale must be non-zero: empty layers shrink to a sliver.
            pose.scale(Math.max(0.001f, sx), Math.max(0.001f, sy), Math.max(0.001f, sz));
            pose.translate(-cx / 16, -cy / 16, -cz / 16);
            render(part);
            pose.popPose();
        }
    }
}
