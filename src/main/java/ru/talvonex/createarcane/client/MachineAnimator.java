/*
 * Draws an arcane machine's moving parts, mana gauge and held item for one frame, driven by
 * interpolated game time. render keeps one State per block entity in a weak map. Each frame it
 * updates a smoothed speed and an accumulated phase, then turns the pose to the machine's facing.
 * Inside one push/pop it calls animate, gauge and items in that order. A change in the machine's
 * visualUntil restarts the event clock, and that clock drives the pulses, the manipulator arm and
 * the short busy window. Part models are found by name through Parts, which caches their
 * locations.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Matrix4f;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

/** Per-frame machine part animation.
 *
 * <p>Animation runs on interpolated game time. Visual actions are local,
 * machine-space events triggered by the machine's visualUntil/visualEnd data.
 */
final class MachineAnimator {
    /**
     * Namespace used to build every part model location in Parts.render.
     */
    private static final String MOD = "create_arcane_engineering";
    /**
     * Weak keys let an entry go once its block entity is otherwise unreachable, so no removal step
     * is needed.
     */
    private static final Map<ArcaneMachineBlockEntity, State> STATES = new WeakHashMap<>();
    /**
     * Maps "machine/part" keys to model locations. It is filled on the first render of each part
     * and never cleared.
     */
    private static final Map<String, ModelResourceLocation> MODELS = new HashMap<>();

    private MachineAnimator() {}

    private static final class State
    {
        /**
         * NaN until the first frame, so the first dt is 0 and nothing jumps.
         */
        double lastTime = Double.NaN;
        double phase;
        float speed;
        long lastVisual;
        /**
         * Starts far in the past so eventAge is huge before any event: pulse returns 0 and the
         * 24-unit busy window stays closed.
         */
        double eventStart = -1_000_000_000.0;
        Vec3 eventTarget;
        Vec3 eventSource;
        /**
         * A negative value means the gauge is not yet sampled; gauge() then snaps to the real
         * level instead of filling up from empty.
         */
        float gauge = -1.0F;
        float extend;
        /**
         * Resting press-head offset in pixels; it equals 1.5 - 2.8 * 0, the target when there is
         * no stroke.
         */
        float press = 1.5F;
        float armYaw;
        float armDip;
        float dishYaw;
    }

    static void render(ArcaneMachineBlockEntity machine, float partial, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay) {
        Level level = machine.getLevel();
        if (level == null) return;
        ArcaneMachineType type = machine.getMachineType();
        // The partial tick fraction makes the time continuous between ticks, so motion is smooth
        // at any frame rate.
        double now = level.getGameTime() + partial;
        State s = STATES.computeIfAbsent(machine, ignored -> new State());
        // A backwards step gives 0 and long gaps are capped. For example, last 100.0 and now 125.5
        // gives dt 10, so speed and phase never leap after a pause.
        double dt = Double.isNaN(s.lastTime) ? 0.0 : Mth.clamp(now - s.lastTime, 0.0, 10.0);
        s.lastTime = now;
        // Only a change in visualUntil counts as a new event. A value of 0 or less updates
        // lastVisual but keeps the old event's timing.
        if (machine.visualUntil != s.lastVisual) {
            s.lastVisual = machine.visualUntil;
            if (machine.visualUntil > 0L) {
                s.eventStart = now;
                s.eventTarget = machine.visualEnd;
                // The source is captured at event start, so later cursor changes do not swing the
                // arm mid-event.
                s.eventSource = manipulatorSource(machine);
            }
        }
        double eventAge = now - s.eventStart;
        boolean active = machine.active();
        // && binds tighter than ||, so any of the three reasons keeps an active machine busy:
        // within 24 units of an event, before visualUntil, or a crafting type holding items.
        boolean busy = active && (eventAge < 24.0 || now < machine.visualUntil || crafting(type) && hasItems(machine));
        float target = !active ? 0.0F : busy ? 1.6F : 1.0F;
        // Exponential ease that closes 6% of the gap per unit of dt, with the factor capped at 1.
        // For example, speed 0, target 1.6 and dt 1 give 0.096.
        s.speed += (target - s.speed) * (float)Math.min(1.0, dt * 0.06);
        // phase is the shared clock for all rotations. Because it integrates speed, parts slow
        // down and stop rather than snapping when the machine turns off.
        s.phase += s.speed * dt;

        pose.pushPose();
        // Rotates about the block centre by 180 minus the facing's yaw. A north-facing machine
        // (yaw 180) therefore gets no rotation, and the models are authored that way.
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - machine.getFacing().toYRot()));
        pose.translate(-0.5, -0.5, -0.5);
        // Every Parts helper pushes and pops its own transform, so one part's motion never leaks
        // into the next.
        Parts parts = new Parts(modelName(type), pose, buffers, light, overlay);
        animate(type, machine, s, parts, now, dt, eventAge, busy, active);
        // The gauge and the held item are drawn under the same facing rotation as the parts.
        gauge(type, machine, s, pose, buffers, dt, now);
        items(type, machine, pose, buffers, light, overlay, now, busy);
        pose.popPose();
    }

    /**
     * Part offsets and pivots are in pixels (1/16 block). The phase multipliers set relative
     * speeds and their signs set spin direction. run caps at 1, so the busy speed of 1.6 never
     * enlarges the bob, and the bob fades to 0 when the machine stops.
     */
    private static void animate(ArcaneMachineType type, ArcaneMachineBlockEntity m, State s, Parts parts,
            double now, double dt, double eventAge, boolean busy, boolean active)
    {
        double phase = s.phase;
        float run = Math.min(1.0F, s.speed);
        // At full run this is ±0.4 px with a period of about 78.5 time units, and it is based on
        // time rather than phase.
        float bob = (float)Math.sin(now * 0.08) * 0.4F * run;
        switch (type)
        {
            case RUNE_PROJECTOR ->
            {
                parts.spin("ring", Axis.ZP, 8, 8, 0, phase * 2.0);
                parts.spin("top_gear", Axis.YP, 8, 0, 8, -phase * 3.0);
            }
            case MAGIC_LIFT ->
            {
                parts.spin("roller", Axis.XP, 0, 12, 8, phase * 6.0);
                // The sine is mapped to 0..1, so the platform rises 0 to 2.5 px, scaled by run.
                parts.move("platform", 0, (float)(Math.sin(phase * 0.08) * .5 + .5) * 2.5F * run, 0);
                parts.spin("crystal", Axis.YP, 8, 0, 8, phase * 2.0);
            }
            case GRAVITY_ANCHOR -> parts.spin("core", Axis.ZP, 8, 8, 0, phase * 1.5);
            case RUNE_SNARE ->
            {
                parts.spin("disc", Axis.ZP, 8, 8, 0, phase * 2.0);
                // The claws reach full extension 3 units after an event, retract by 22, and push
                // forward along negative z.
                float strength = pulse(eventAge, 3.0, 22.0);
                parts.move("claw_top", 0, -.8F * strength, -2.2F * strength);
                parts.move("claw_left", .7F * strength, .7F * strength, -2.2F * strength);
                parts.move("claw_right", -.7F * strength, .7F * strength, -2.2F * strength);
                parts.spin("back_gear", Axis.ZP, 8, 8, 16, phase * 3.0);
            }
            case PLATFORM_PROJECTOR ->
            {
                parts.spin("top_gear", Axis.YP, 8, 0, 8, phase * 3.0);
                // extend is shared by several cases, but a machine has one type, so each machine
                // uses it for just one purpose.
                s.extend = approach(s.extend, active ? 1.0F : 0.0F, dt * .08);
                // Nothing is drawn when the hologram is almost retracted; scaled also clamps each
                // factor to at least 0.001.
                if (s.extend > .01F)
                    parts.scaled("hologram", 8, 14.5F, 8, s.extend, 1.0F, s.extend, bob * .5F);
            }
            case MAGIC_BRIDGE ->
            {
                parts.spin("back_gear", Axis.ZP, 8, 8, 16, phase * 3.0);
                // The tray sits 5.5 px back when nothing is projected and flush once extend
                // reaches 1.
                s.extend = approach(s.extend, m.projectedLength > 0 ? 1.0F : 0.0F, dt * .08);
                parts.move("tray", 0, 0, 5.5F * (1.0F - s.extend));
            }
            case PHASE_PROJECTOR ->
            {
                parts.spin("ring", Axis.ZP, 8, 8, 0, phase * 1.5);
                parts.spinMoved("crystal", Axis.YP, 8, 0, 8, phase * 4.0, 0, bob, 0);
            }
            case REPULSOR, ATTRACTOR ->
            {
                if (type == ArcaneMachineType.ATTRACTOR)
                {
                    // The attractor's magnet pulses back and forth instead of spinning turbines.
                    parts.move("magnet", 0, 0, (float)(-Math.sin(now * 1.7) * .18 * run));
                }
                else
                {
                    // The four turbines sit at the quadrant pivots 4.8 and 11.2 px, with diagonal
                    // pairs turning the same way.
                    parts.spin("turbine_a", Axis.ZP, 4.8F, 4.8F, 0, phase * 9.0);
                    parts.spin("turbine_b", Axis.ZP, 11.2F, 4.8F, 0, -phase * 9.0);
                    parts.spin("turbine_c", Axis.ZP, 4.8F, 11.2F, 0, -phase * 9.0);
                    parts.spin("turbine_d", Axis.ZP, 11.2F, 11.2F, 0, phase * 9.0);
                    parts.spin("hub", Axis.ZP, 8, 8, 0, -phase * 3.0);
                }
            }
            case RUNE_FAN ->
            {
                // The arcane direction multiplies the blade speed, so its sign reverses the spin
                // and a zero value leaves the blades still.
                parts.spin("blades", Axis.ZP, 8, 8, 0, phase * 16.0 * m.getArcaneDirection());
                parts.spin("back_gear", Axis.ZP, 8, 8, 16, phase * 4.0);
            }
            case ETHER_TRANSPORTER ->
            {
                parts.spin("core", Axis.YP, 8, 0, 8, phase * 2.0);
                parts.spin("west", Axis.XP, 0, 8, 8, phase * 6.0);
                parts.spin("east", Axis.XP, 0, 8, 8, -phase * 6.0);
                parts.spin("down", Axis.YP, 8, 0, 8, phase * 6.0);
                parts.spin("up", Axis.YP, 8, 0, 8, -phase * 6.0);
                parts.spin("north", Axis.ZP, 8, 8, 0, phase * 6.0);
                parts.spin("south", Axis.ZP, 8, 8, 0, -phase * 6.0);
            }
            case RUNE_DRILL ->
            {
                // The drill bit thrusts up to 0.9 px forward, peaking 2 units after an event and
                // back by 14.
                float push = pulse(eventAge, 2.0, 14.0) * .9F;
                parts.spinMoved("bit", Axis.ZP, 8, 8, 0, phase * 18.0, 0, 0, -push);
                parts.spin("back_gear", Axis.ZP, 8, 8, 16, phase * 5.0);
            }
            case RUNE_CUTTER ->
            {
                parts.spin("blade", Axis.XP, 0, 9.5F, 8, phase * 14.0);
                parts.spin("side_gear", Axis.XP, 0, 4.5F, 8, -phase * 5.0);
            }
            case TRANSMUTATION_ALTAR ->
            {
                parts.spin("ring", Axis.YP, 8, 0, 8, phase * 1.5);
                parts.spinMoved("crown", Axis.YP, 8, 0, 8, -phase * 3.0, 0, bob, 0);
            }
            case RUNE_PRESS ->
            {
                parts.spin("top_gear", Axis.YP, 8, 0, 8, phase * 4.0);
                // The stroke runs only while busy. The head eases from 1.5 px at rest toward -1.3
                // px at full stroke, and the rate dt*1.2 reaches its cap of 1 once dt is at least
                // about 0.83.
                float stroke = busy ? pressStroke(now) : 0.0F;
                s.press = approach(s.press, 1.5F - 2.8F * stroke, dt * 1.2);
                parts.move("head", 0, s.press, 0);
            }
            case RUNE_MIXER ->
            {
                parts.spin("top_gear", Axis.YP, 8, 0, 8, phase * 4.0);
                s.extend = approach(s.extend, busy ? 1.0F : 0.0F, dt * .1);
                // The whisk lowers by up to 1.2 px as extend rises while busy.
                parts.spinMoved("whisk", Axis.YP, 8, 0, 8, phase * 12.0, 0, -1.2F * s.extend, 0);
            }
            case ENCHANTING_MECHANISM ->
            {
                s.extend = approach(s.extend, busy ? 1.0F : 0.0F, dt * .08);
                // The flap angle ranges 0..32 degrees, and the two pages get opposite signs so
                // they open symmetrically.
                float flap = (float)(Math.sin(now * .35) * .5 + .5) * 32.0F * s.extend;
                parts.spin("page_left", Axis.ZP, 8, 12.9F, 0, -flap);
                parts.spin("page_right", Axis.ZP, 8, 12.9F, 0, flap);
            }
            case CHAIN_LIGHTNING_TOWER ->
            {
                parts.spin("coil_low", Axis.YP, 8, 0, 8, phase * 3.0);
                parts.spin("coil_mid", Axis.YP, 8, 0, 8, -phase * 4.0);
                parts.spin("coil_high", Axis.YP, 8, 0, 8, phase * 5.0);
                parts.spinMoved("head", Axis.YP, 8, 0, 8, phase * 1.5, 0, bob, 0);
            }
            case BARRIER_AMPLIFIER -> parts.spin("dome", Axis.YP, 8, 0, 8, phase * 1.5);
            case TELEPORT_ACCELERATOR ->
            {
                parts.spin("ring_low", Axis.YP, 8, 0, 8, phase * 3.0);
                parts.spin("ring_mid", Axis.YP, 8, 0, 8, -phase * 4.5);
                parts.spin("ring_high", Axis.YP, 8, 0, 8, phase * 6.0);
                parts.spinMoved("crystal", Axis.YP, 8, 0, 8, phase, 0, bob, 0);
            }
            case ITEM_TELEPORTER ->
            {
                parts.spin("ring", Axis.YP, 8, 0, 8, phase * 3.0);
                parts.spinMoved("cap", Axis.YP, 8, 0, 8, -phase * 5.0, 0, bob * .5F, 0);
            }
            case ENTITY_DETECTOR -> parts.spin("eye", Axis.ZP, 8, 8, 0, phase * 2.0);
            case RUNE_RADAR ->
            {
                parts.spin("turret", Axis.YP, 8, 0, 8, phase * 2.0);
                // While active with a target, the dish turns toward visualEnd by the shorter way
                // at up to 8 degrees per unit of dt. Otherwise it sweeps at a rate tied to speed.
                if (active && m.visualEnd != null)
                    s.dishYaw = approachAngle(s.dishYaw, localYaw(m, m.visualEnd), (float)dt * 8.0F);
                else
                    s.dishYaw = Mth.wrapDegrees(s.dishYaw + (float)dt * 3.0F * s.speed);
                parts.spin("dish", Axis.YP, 8, 0, 8, s.dishYaw);
            }
            case TIME_TRAP ->
            {
                // The dial steps 30 degrees every 10 phase units with a short eased
                // move; the hourglass flips 180 degrees at the end of every 140.
                double ticks = phase / 10.0;
                // For example, phase 25 gives ticks 2.5, whole 2 and fraction 0.5*4 = 2, capped at
                // 1, so the dial reads 3 * 30 = 90 degrees.
                double whole = Math.floor(ticks);
                parts.spin("dial", Axis.ZP, 8, 8, 0,
                        (whole + smooth((float)Math.min(1.0, (ticks - whole) * 4.0))) * 30.0);
                // For example, phase 133 gives within 0.95 and (0.95-0.85)/0.15 ≈ 0.667, which
                // smooths to about 0.741, or about 133 degrees into the first flip.
                double turns = Math.floor(phase / 140.0);
                float within = (float)((phase - turns * 140.0) / 140.0);
                parts.spin("hourglass", Axis.XP, 0, 19, 8,
                        (turns + smooth(Mth.clamp((within - .85F) / .15F, 0, 1))) * 180.0);
            }
            case MANA_DISTRIBUTOR ->
            {
                parts.spin("north", Axis.ZP, 8, 5.5F, 0, phase * 6.0);
                parts.spin("south", Axis.ZP, 8, 5.5F, 0, -phase * 6.0);
                parts.spin("west", Axis.XP, 0, 5.5F, 8, phase * 6.0);
                parts.spin("east", Axis.XP, 0, 5.5F, 8, -phase * 6.0);
                // Math.max(1, ...) avoids division by zero when the capacity is 0.
                float stored = (float)m.manaTank().getFluidAmount() / Math.max(1, m.manaTank().getCapacity());
                // The tank scales vertically about y 2.9 px, and it is skipped when almost empty.
                if (stored > .01F) parts.scaled("tank", 8, 2.9F, 8, 1.0F, stored, 1.0F, 0.0F);
                parts.spin("ring", Axis.YP, 8, 0, 8, phase * 4.0);
                parts.spinMoved("crystal", Axis.YP, 8, 0, 8, phase * 2.0, 0, bob, 0);
            }
            case CURSE_BLOCK -> parts.spinMoved("obelisk", Axis.YP, 8, 0, 8, phase * 2.0, 0, bob * 2.0F, 0);
            // RAIL_RIFT draws the space_stitcher models through modelName.
            case SPACE_STITCHER, RAIL_RIFT ->
            {
                parts.spin("roller_lw", Axis.XP, 0, 11.5F, 8, phase * 5.0);
                parts.spin("roller_hw", Axis.XP, 0, 17.5F, 8, -phase * 5.0);
                parts.spin("roller_le", Axis.XP, 0, 11.5F, 8, -phase * 5.0);
                parts.spin("roller_he", Axis.XP, 0, 17.5F, 8, phase * 5.0);
                parts.spin("spinner", Axis.YP, 8, 0, 8, phase * 6.0);
                parts.move("shards", 0, bob * 2.0F, 0);
            }
            // The manipulator handles its own pose nesting, because the arm must inherit the
            // turntable's yaw.
            case MAGIC_MANIPULATOR -> manipulator(m, s, parts, dt, eventAge, active);
            default ->
            {
            }
        }
    }

    /**
     * Timeline after an event: for 0–8 units the arm faces the source, dipping 28 degrees after 3.
     * From 8 to 26 it faces the target, dipping 28 degrees between 15 and 22 and 4 degrees
     * otherwise. After that, or when inactive, the yaw holds and the dip returns to 0. With no
     * source, the arm faces the target from the start.
     */
    private static void manipulator(ArcaneMachineBlockEntity m, State s, Parts parts, double dt,
            double eventAge, boolean active) {
        float yaw = s.armYaw;
        float dip = 0.0F;
        if (active && s.eventTarget != null && eventAge < 26.0) {
            if (eventAge < 8.0 && s.eventSource != null) {
                yaw = localYaw(m, s.eventSource);
                dip = eventAge > 3.0 ? 28.0F : 0.0F;
            } else {
                yaw = localYaw(m, s.eventTarget);
                dip = eventAge > 15.0 && eventAge < 22.0 ? 28.0F : 4.0F;
            }
        }
        // Yaw turns at most 14 degrees per unit of dt by the shorter way. The dip eases at rate
        // dt*7, so it snaps once dt is at least 1/7.
        s.armYaw = approachAngle(s.armYaw, yaw, (float)dt * 14.0F);
        s.armDip = approach(s.armDip, dip, dt * 7.0);
        PoseStack pose = parts.pose;
        pose.pushPose();
        // The turntable yaws about the block centre in the horizontal plane.
        pose.translate(.5, 0, .5);
        pose.mulPose(Axis.YP.rotationDegrees(s.armYaw));
        pose.translate(-.5, 0, -.5);
        parts.render("turntable");
        // The arm pivots about x at a height of 17/32 block at the z centre, nested inside the
        // turntable yaw.
        pose.translate(0, 17.0 / 32.0, .5);
        pose.mulPose(Axis.XP.rotationDegrees(s.armDip));
        pose.translate(0, -17.0 / 32.0, -.5);
        parts.render("arm");
        pose.popPose();
    }

    /**
     * Panels come from MachinePartsData keyed by model name. In each float array, [0] selects a
     * constant-x face when 0 and a constant-z face otherwise; [1] is the face coordinate; [2]–[3]
     * give the horizontal span; [4]–[5] give the vertical span, all in pixels.
     */
    private static void gauge(ArcaneMachineType type, ArcaneMachineBlockEntity m, State s, PoseStack pose,
            MultiBufferSource buffers, double dt, double now) {
        float[][] panels = MachinePartsData.GAUGES.get(modelName(type));
        if (panels == null) return;
        float level = m.isManaDistributor()
                ? (float)m.manaTank().getFluidAmount() / Math.max(1, m.manaTank().getCapacity())
                : (float)m.getMana() / Math.max(1, m.getManaCapacity());
        // The gauge eases toward the mana ratio at 5% per unit of dt after its first snap.
        s.gauge = s.gauge < 0.0F ? level : approach(s.gauge, level, dt * .05);
        // Below 0.5% fill nothing is drawn.
        if (s.gauge < .005F) return;
        // Unpacks the machine's RGB and adds 30% of each channel to a fixed base tint. For
        // example, colour 0xFF0000 gives r 0.734, g 0.252 and b 0.7.
        float mr = (type.color() >> 16 & 255) / 255.0F;
        float mg = (type.color() >> 8 & 255) / 255.0F;
        float mb = (type.color() & 255) / 255.0F;
        float r = .434F + mr * .3F;
        float g = .252F + mg * .3F;
        float b = .7F + mb * .3F;
        VertexConsumer vc = buffers.getBuffer(MachineGlowTypes.mana());
        Matrix4f matrix = pose.last().pose();
        float breathe = .85F + .15F * (float)Math.sin(now * .07);
        for (float[] panel : panels) {
            float inset = .35F;
            float from = panel[2] + inset;
            float to = panel[3] - inset;
            float bottom = panel[4] + inset;
            float top = panel[5] - inset;
            // Each edge is inset by 0.35 px. For example, bottom 2, top 10 and gauge 0.5 give a
            // span of 2.35..9.65 with the fill edge at 6.0.
            float fill = bottom + (top - bottom) * s.gauge;
            // The quad sits 0.05 px off the face, outward from the block centre, to keep it apart
            // from the model surface.
            float plane = panel[1] + (panel[1] > 8.0F ? .05F : -.05F);
            // Alpha is 0.42 at the bottom edge and 0.22 at the fill edge, and both breathe between
            // 85% and 100%.
            float low = .42F * breathe;
            float high = .22F * breathe;
            if (panel[0] == 0.0F)
                quad(vc, matrix, plane, bottom, from, plane, bottom, to, plane, fill, to, plane, fill, from, r, g, b, low, high);
            else
                quad(vc, matrix, from, bottom, plane, to, bottom, plane, to, fill, plane, from, fill, plane, r, g, b, low, high);
        }
    }

    /**
     * Takes pixel coordinates and divides by 16 to get block units. The first two vertices get the
     * low alpha and the last two the high alpha, so callers pass the bottom edge first.
     */
    private static void quad(VertexConsumer vc, Matrix4f m, float x0, float y0, float z0, float x1, float y1, float z1,
            float x2, float y2, float z2, float x3, float y3, float z3, float r, float g, float b, float low, float high)
    {
        vc.addVertex(m, x0 / 16.0F, y0 / 16.0F, z0 / 16.0F).setColor(r, g, b, low);
        vc.addVertex(m, x1 / 16.0F, y1 / 16.0F, z1 / 16.0F).setColor(r, g, b, low);
        vc.addVertex(m, x2 / 16.0F, y2 / 16.0F, z2 / 16.0F).setColor(r, g, b, high);
        vc.addVertex(m, x3 / 16.0F, y3 / 16.0F, z3 / 16.0F).setColor(r, g, b, high);
    }

    /**
     * Shows the first non-empty stack among the first 18 slots. Machines without an inventory and
     * link machines show nothing.
     */
    private static void items(ArcaneMachineType type, ArcaneMachineBlockEntity m, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay, double now, boolean busy)
    {
        if (!m.hasInventory() || type.isLinkMachine()) return;
        ItemStack stack = ItemStack.EMPTY;
        int slot = 0;
        for (int i = 0; i < Math.min(18, m.inventory.getContainerSize()); i++)
            if (!m.inventory.getItem(i).isEmpty())
            {
                stack = m.inventory.getItem(i);
                slot = i;
                break;
            }
        if (stack.isEmpty()) return;
        // Turns 3 degrees per unit of time and wraps at 360.
        float spin = (float)(now * 3.0 % 360.0);
        float hover = (float)Math.sin(now * .1) * .4F;
        pose.pushPose();
        ItemDisplayContext context = ItemDisplayContext.GROUND;
        switch (type)
        {
            case RUNE_CUTTER ->
            {
                // While busy, the item slides from z 3 px to 7 px over each 30-unit cycle, lying
                // flat after a 90-degree turn about x.
                float feed = busy ? (float)(now % 30.0 / 30.0) : 0.0F;
                pose.translate(.5, 0.6375, (3.0 + 4.0 * feed) / 16.0);
                pose.mulPose(Axis.XP.rotationDegrees(90.0F));
                pose.scale(.38F, .38F, .38F);
                context = ItemDisplayContext.FIXED;
            }
            case TRANSMUTATION_ALTAR ->
            {
                pose.translate(.5, (15.5 + hover) / 16.0, .5);
                pose.mulPose(Axis.YP.rotationDegrees(spin));
            }
            case RUNE_PRESS ->
            {
                pose.translate(.5, 0.16875, .5);
                pose.mulPose(Axis.XP.rotationDegrees(90.0F));
                pose.scale(.42F, .42F, .42F);
                context = ItemDisplayContext.FIXED;
            }
            case RUNE_MIXER ->
            {
                pose.translate(.5, (4.5 + hover) / 16.0, .5);
                pose.mulPose(Axis.YP.rotationDegrees(busy ? spin * 3.0F : spin));
            }
            case ENCHANTING_MECHANISM ->
            {
                pose.translate(.5, (15.0 + hover) / 16.0, 4.75 / 8.0);
                pose.mulPose(Axis.YP.rotationDegrees(spin));
            }
            case ITEM_TELEPORTER ->
            {
                pose.translate(.5, (15.5 + hover) / 16.0, .5);
                pose.mulPose(Axis.YP.rotationDegrees(spin));
            }
            default ->
            {
                pose.translate(.5, (17.0 + hover) / 16.0, .5);
                pose.mulPose(Axis.YP.rotationDegrees(spin));
            }
        }
        // The render seed comes from the block position, cast to int, plus the slot, so each
        // machine and slot gets a stable value.
        Minecraft.getInstance().getItemRenderer().renderStatic(stack, context, light, overlay, pose, buffers,
                m.getLevel(), (int)m.getBlockPos().asLong() + slot);
        pose.popPose();
    }

    /**
     * These types stay busy as long as they hold items, which keeps their working animations
     * running.
     */
    private static boolean crafting(ArcaneMachineType type) {
        return switch (type) {
            case RUNE_CUTTER, TRANSMUTATION_ALTAR, RUNE_PRESS, RUNE_MIXER, ENCHANTING_MECHANISM -> true;
            default -> false;
        };
    }

    /**
     * Uses the same 18-slot limit as items(), so busy and the displayed item agree.
     */
    private static boolean hasItems(ArcaneMachineBlockEntity m) {
        if (!m.hasInventory()) return false;
        for (int i = 0; i < Math.min(18, m.inventory.getContainerSize()); i++)
            if (!m.inventory.getItem(i).isEmpty()) return true;
        return false;
    }

    /**
     * Picks the entry just before the cursor, wrapping around. For example, cursor 0 with 3
     * sources gives index 2. Returns null for other types or an empty list, which skips the arm's
     * source stage.
     */
    private static Vec3 manipulatorSource(ArcaneMachineBlockEntity m) {
        if (m.getMachineType() != ArcaneMachineType.MAGIC_MANIPULATOR) return null;
        List<BlockPos> sources = m.getManipulatorSources();
        if (sources.isEmpty()) return null;
        return Vec3.atCenterOf(sources.get(Math.floorMod(m.getManipulatorSourceCursor() - 1, sources.size())));
    }

    /**
     * Returns the horizontal angle from the block centre to the point in the machine's rotated
     * frame, wrapped to ±180 degrees. A near-zero horizontal distance returns 0, since the angle
     * is undefined there. For example, facing north with the point due east gives atan2(1, 0) = 90
     * degrees.
     */
    private static float localYaw(ArcaneMachineBlockEntity m, Vec3 point) {
        Vec3 d = point.subtract(Vec3.atCenterOf(m.getBlockPos()));
        if (d.horizontalDistanceSqr() < .0001) return 0.0F;
        float world = (float)Math.toDegrees(Math.atan2(d.x, d.z));
        return Mth.wrapDegrees(world - (180.0F - m.getFacing().toYRot()));
    }

    /**
     * A 16-unit cycle: the first 20% eases down, the next 15% holds, and the last 65% eases back
     * up. For example, now 20 gives t 0.25 and a full stroke of 1.
     */
    private static float pressStroke(double now) {
        float t = (float)(now % 16.0 / 16.0);
        if (t < .2F) return smooth(t / .2F);
        if (t < .35F) return 1.0F;
        return 1.0F - smooth((t - .35F) / .65F);
    }

    /**
     * Returns 0 outside [0, total], a smoothed rise over [0, rise) and a smoothed fall to total.
     * For example, age 8, rise 2 and total 14 give 1 - 6/12 = 0.5, which smooths to 0.5.
     */
    private static float pulse(double age, double rise, double total) {
        if (age < 0 || age > total) return 0.0F;
        if (age < rise) return smooth((float)(age / rise));
        return smooth((float)(1.0 - (age - rise) / (total - rise)));
    }

    /**
     * Smoothstep, which expects t in 0..1; the callers clamp or bound it first.
     */
    private static float smooth(float t) {
        return t * t * (3 - 2 * t);
    }

    /**
     * Capping the rate at 1 keeps a large dt from overshooting the target.
     */
    private static float approach(float value, float target, double rate) {
        return value + (target - value) * (float)Math.min(1.0, rate);
    }

    /**
     * Steps the shorter way around the circle by at most maxStep. For example, 170 toward -170
     * gives a difference of 20, so it lands at 190, wrapped to -170.
     */
    private static float approachAngle(float value, float target, float maxStep) {
        float diff = Mth.wrapDegrees(target - value);
        return Mth.wrapDegrees(value + Mth.clamp(diff, -maxStep, maxStep));
    }

    /**
     * RAIL_RIFT shares the space_stitcher part models and gauge panels.
     */
    private static String modelName(ArcaneMachineType type) {
        return type == ArcaneMachineType.RAIL_RIFT ? "space_stitcher" : type.id();
    }

    /**
     * Binds one machine's model name and render context for a frame. Each transform helper
     * brackets a single render in its own push/pop.
     */
    private static final class Parts
    {
        final String machine;
        final PoseStack pose;
        final MultiBufferSource buffers;
        final int light;
        final int overlay;

        Parts(String machine, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
            this.machine = machine;
            this.pose = pose;
            this.buffers = buffers;
            this.light = light;
            this.overlay = overlay;
        }

        void render(String part)
        {
            // A key such as "rune_press/head" becomes the standalone model
            // block/parts/rune_press/head in the mod namespace.
            ModelResourceLocation id = MODELS.computeIfAbsent(machine + "/" + part,
                    key -> ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(MOD,
                            "block/parts/" + key)));
            Minecraft mc = Minecraft.getInstance();
            BakedModel model = mc.getModelManager().getModel(id);
            // Renders with the cutout type, a white tint and no block state.
            mc.getBlockRenderer().getModelRenderer().renderModel(pose.last(), buffers.getBuffer(RenderType.cutout()),
                    null, model, 1.0F, 1.0F, 1.0F, light, overlay, ModelData.EMPTY, RenderType.cutout());
        }

        void move(String part, float dx, float dy, float dz) {
            pose.pushPose();
            pose.translate(dx / 16.0F, dy / 16.0F, dz / 16.0F);
            render(part);
            pose.popPose();
        }

        /**
         * The pivot is given in pixels; the part rotates about that point.
         */
        void spin(String part, Axis axis, float px, float py, float pz, double degrees) {
            spinMoved(part, axis, px, py, pz, degrees, 0.0F, 0.0F, 0.0F);
        }

        void spinMoved(String part, Axis axis, float px, float py, float pz, double degrees,
                float dx, float dy, float dz)
        {
            pose.pushPose();
            // Moves to the pivot plus the offset, rotates, then moves back by the pivot only, so
            // the offset is applied after rotation. Taking degrees modulo 360 keeps the angle
            // small as phase grows without bound.
            pose.translate((px + dx) / 16.0F, (py + dy) / 16.0F, (pz + dz) / 16.0F);
            pose.mulPose(axis.rotationDegrees((float)(degrees % 360.0)));
            pose.translate(-px / 16.0F, -py / 16.0F, -pz / 16.0F);
            render(part);
            pose.popPose();
        }

        void scaled(String part, float px, float py, float pz, float sx, float sy, float sz, float dy)
        {
            pose.pushPose();
            pose.translate(px / 16.0F, (py + dy) / 16.0F, pz / 16.0F);
            // Each factor is clamped to at least 0.001 so a zero extend never makes a degenerate
            // matrix; dy shifts the whole part vertically.
            pose.scale(Math.max(.001F, sx), Math.max(.001F, sy), Math.max(.001F, sz));
            pose.translate(-px / 16.0F, -py / 16.0F, -pz / 16.0F);
            render(part);
            pose.popPose();
        }
    }

}
