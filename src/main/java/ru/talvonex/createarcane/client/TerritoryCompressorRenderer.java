/*
 * Draws the territory compressor's effects around its block entity. While charge is positive, it
 * grows a dashed glowing boundary cube, a spiral haze and sparks toward a core point, and takes
 * one snapshot of the visible blocks in the 32-block area. When compressedAt changes, it replays
 * that snapshot as an implosion. The blocks rise, leave roughly top-down, and spiral into the core
 * while shrinking. Per-block-entity state is kept in two weak maps, STARTED and IMPLOSIONS.
 * Registration hooks this renderer and the thrown-territory entity renderer into the client
 * registry.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.model.data.ModelData;

import ru.talvonex.createarcane.territory.TerritoryCompressorBlockEntity;
import ru.talvonex.createarcane.territory.TerritoryContent;

/** Сжиматель территорий: снятые блоки области поднимаются, срываются сверху вниз,
 * вихрем втягиваются в ядро. Граница поля — пунктирный куб,
 * при зарядке к ядру стягивается дымка. */
public final class TerritoryCompressorRenderer implements BlockEntityRenderer<TerritoryCompressorBlockEntity> {
    /**
     * R, G and B are the shared tint passed to every glow and spark drawn here.
     */
    private static final float R = 0.62f;
    private static final float G = 0.30f;
    private static final float B = 0.95f;
    // Начало зарядки считаем на клиенте по charge.
    private static final Map<TerritoryCompressorBlockEntity, Double> STARTED = new WeakHashMap<>();

    /** Снимок блоков области для анимации сжатия; запускается при смене compressedAt. */
    private static final Map<TerritoryCompressorBlockEntity, Implosion> IMPLOSIONS = new WeakHashMap<>();

    /**
     * Holds one block entity's implosion state. seen is the last compressedAt observed, started is
     * NaN while idle, and blocks stays null until captured. The whole playback lasts LIFT + PEEL +
     * FLIGHT = 72 ticks of age.
     */
    private static final class Implosion {
        private static final double LIFT_TICKS = 12;
        private static final double PEEL_TICKS = 44;
        private static final double FLIGHT_TICKS = 16;

        /**
         * offset is relative to the block entity's position, delay is the age at which the piece
         * leaves, and swirl is the angle of its sideways bulge in flight.
         */
        private record Piece(BlockPos offset, BlockState state, double delay, double swirl) {}

        long seen;
        double started = Double.NaN;
        List<Piece> blocks;

        Implosion(long seen) {
            this.seen = seen;
        }

        /**
         * Scans the 32x32x32 cube from areaMin and keeps only model-rendered blocks with at least
         * one non-occluding neighbour, so fully buried blocks are never drawn. The random source
         * is seeded from the block position, so the order is the same each time. Delays are spread
         * evenly over PEEL_TICKS by rank: with 3 pieces they are 12, 34 and 56.
         */
        void capture(TerritoryCompressorBlockEntity be) {
            Level level = be.getLevel();
            if (level == null) return;
            List<BlockPos> found = new ArrayList<>();
            List<BlockState> states = new ArrayList<>();
            BlockPos min = be.areaMin();
            for (BlockPos p : BlockPos.betweenClosed(min, min.offset(31, 31, 31))) {
                BlockState st = level.getBlockState(p);
                if (st.isAir() || st.getRenderShape() != RenderShape.MODEL) continue;
                boolean exposed = false; // только блоки с открытой стороной
                for (Direction d : Direction.values())
                    if (!level.getBlockState(p.relative(d)).canOcclude()) { exposed = true; break; }
                if (!exposed) continue;
                found.add(p.subtract(be.getBlockPos()).immutable());
                states.add(st);
                // The scan stops at 6000 pieces, and anything after that in scan order is left out
                // of the animation.
                if (found.size() >= 6000) break;
            }
            Random rng = new Random(be.getBlockPos().asLong());
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < found.size(); i++) order.add(i);
            double[] key = new double[found.size()]; // от верха к низу, с шумом
            for (int i = 0; i < key.length; i++)
                key[i] = -found.get(i).getY() + rng.nextDouble() * 2.5;
            // The key is minus Y plus up to 2.5 of noise, so higher blocks sort first but
            // neighbouring layers mix.
            order.sort(Comparator.comparingDouble(i -> key[i]));
            blocks = new ArrayList<>();
            for (int rank = 0; rank < order.size(); rank++) {
                int i = order.get(rank);
                // Math.max(1, ...) keeps a single piece from dividing by zero; that piece gets
                // delay 12.
                double delay = LIFT_TICKS + PEEL_TICKS * rank / Math.max(1, order.size() - 1);
                blocks.add(new Piece(found.get(i), states.get(i), delay, rng.nextDouble() * Math.PI * 2));
            }
        }

        /** false — снимок отыгран или отсутствует. */
        boolean render(PoseStack pose, MultiBufferSource buffers, int light, int overlay, double age) {
            // Returning false lets the caller clear the snapshot and timer.
            if (blocks == null || age > LIFT_TICKS + PEEL_TICKS + FLIGHT_TICKS) return false;
            BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
            Vec3 core = new Vec3(0.5, 0.75, 0.5);
            double lift = Math.min(1, age / LIFT_TICKS);
            // Smoothstep of age/12 scaled by 1.2, so every piece rises 1.2 blocks over the first
            // 12 ticks and then holds.
            lift = lift * lift * (3 - 2 * lift) * 1.2;
            int bright = LightTexture.pack(15, 15);
            for (Piece piece : blocks) {
                // t is negative before departure, 0..1 in flight, and 1 or more once absorbed. For
                // example, delay 34 at age 42 gives t = 0.5.
                double t = (age - piece.delay()) / FLIGHT_TICKS;
                if (t >= 1) continue; // уже в ядре
                Vec3 home = new Vec3(piece.offset().getX() + 0.5, piece.offset().getY() + 0.5 + lift,
                        piece.offset().getZ() + 0.5);
                Vec3 at = home;
                double scale = 1;
                float spin = 0;
                if (t > 0) { // вылетел — собственный вихрь по пути к ядру
                    double e = t * t; // к ядру — быстрее к концу
                    Vec3 swirl = new Vec3(Math.cos(piece.swirl()), 0, Math.sin(piece.swirl()))
                            .scale(Math.sin(Math.PI * t) * 1.8);
                    // The t-squared lerp speeds up near the core. The sin(pi*t) terms peak
                    // mid-flight: at t = 0.5 the piece is pushed 1.8 sideways and 1.5 up, scale is
                    // 0.55 and spin is 270 degrees.
                    at = home.lerp(core, e).add(swirl).add(0, Math.sin(Math.PI * t) * 1.5, 0);
                    scale = 1 - 0.9 * t;
                    spin = (float) (t * 540);
                }
                pose.pushPose();
                pose.translate(at.x, at.y, at.z);
                if (spin != 0) {
                    pose.mulPose(Axis.YP.rotationDegrees(spin));
                    pose.mulPose(Axis.XP.rotationDegrees(spin * 0.6f));
                }
                pose.scale((float) scale, (float) scale, (float) scale);
                // renderSingleBlock draws from the block corner, so this shift makes rotation and
                // scaling pivot on the block centre.
                pose.translate(-0.5, -0.5, -0.5); // pivot в центре блока
                dispatcher.renderSingleBlock(piece.state(), pose, buffers,
                        t > 0 ? bright : light, overlay, ModelData.EMPTY, null);
                pose.popPose();
                // Свечение вокруг летящего блока, гаснет к ядру.
                if (t > 0)
                    CinematicArcaneVfx.glow(pose, buffers, at, 0.35 * scale, R, G, B, 0.35f * (float) (1 - t));
            }
            // Ядро разгорается по мере поглощения.
            double gulp = Math.min(1, age / 56.0);
            // The core glow reaches full size after 56 ticks of age.
            CinematicArcaneVfx.glow(pose, buffers, core, 0.6 + gulp * 1.4, R, G, B, 0.35f + 0.3f * (float) gulp);
            return true;
        }
    }

    public TerritoryCompressorRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(TerritoryCompressorBlockEntity be, float partialTicks, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay) {
        // charge is subtracted from this clock, so both are assumed to use the same units.
        double now = ManaReactorRenderer.clock();
        float progress = 0;
        // Seeding with the current compressedAt means the first sighting never triggers playback.
        Implosion implosion = IMPLOSIONS.computeIfAbsent(be, b -> new Implosion(b.compressedAt()));
        if (be.charge() > 0) {
            // Start is fixed once and backdated by the charge at first sight, so a viewer arriving
            // mid-charge sees the right progress. Example: charge 40 at now 1000 gives start 960,
            // and progress 0.4.
            double start = STARTED.computeIfAbsent(be, b -> now - b.charge());
            progress = (float) Math.min(1, (now - start) / 100.0);
            // The snapshot is taken during charge, while the area's blocks are still there to
            // read.
            if (implosion.blocks == null) implosion.capture(be);
        } else STARTED.remove(be);
        // Новый compressedAt запускает анимацию по уже снятому снимку.
        if (be.compressedAt() != implosion.seen) {
            implosion.seen = be.compressedAt();
            // Playback only starts if a snapshot exists; otherwise the change is just recorded.
            if (implosion.blocks != null) implosion.started = now;
        }
        if (!Double.isNaN(implosion.started)) {
            // After the last frame, clearing both fields lets the next charge take a fresh
            // snapshot.
            if (!implosion.render(pose, buffers, light, overlay, now - implosion.started)) {
                implosion.started = Double.NaN;
                implosion.blocks = null;
            }
        } else if (be.charge() <= 0) implosion.blocks = null; // отмена до построчки

        // 32 matches the edge of the area scanned by capture.
        double size = 32.0;
        Vec3 core = new Vec3(0.5, 0.75, 0.5);
        // Граница поля: куб, стягивающийся к ядру по мере сжатия.
        double shrink = progress * progress * 0.35;
        // The cube spans y 1 to 33 and x/z ±16 around the block centre, matching
        // getRenderBoundingBox.
        Vec3 centre = new Vec3(0.5, 1 + size / 2.0, 0.5);
        // At progress 1, shrink is 0.35, so half falls from 16 to 10.4.
        double half = size / 2.0 * (1 - shrink);
        float alpha = 0.12f + 0.5f * progress;
        Vec3[] corners = new Vec3[8];
        for (int i = 0; i < 8; i++) {
            // Bits 0, 1 and 2 of i pick the X, Y and Z side of each corner.
            corners[i] = centre.add((i & 1) == 0 ? -half : half, (i & 2) == 0 ? -half : half,
                    (i & 4) == 0 ? -half : half);
            CinematicArcaneVfx.glow(pose, buffers, corners[i], 0.35 + progress * 0.4, R, G, B, alpha + 0.1f);
        }
        // Each pair differs in exactly one bit, giving the cube's 12 edges.
        int[][] edges = {{0, 1}, {2, 3}, {4, 5}, {6, 7}, {0, 2}, {1, 3}, {4, 6}, {5, 7}, {0, 4}, {1, 5}, {2, 6}, {3, 7}};
        double drift = (now * 0.02) % 1.0; // пунктир ползёт вдоль рёбер
        for (int[] e : edges)
            for (int k = 0; k < 8; k++) {
                // Eight dots per edge, all shifted by drift so they crawl from the first corner
                // toward the second.
                double t = (k + drift) / 8.0;
                CinematicArcaneVfx.glow(pose, buffers, corners[e[0]].lerp(corners[e[1]], t), 0.14, R, G, B, alpha * 0.7f);
            }

        // Дымка: частицы по спирали стягиваются к ядру при сжатии.
        if (progress > 0) {
            // The mote count grows from 12 to 48 with progress.
            int motes = 12 + (int) (progress * 36);
            for (int i = 0; i < motes; i++) {
                // The 0.618 offset spreads the motes' phases, and speed rises with progress.
                double t = (now * (0.01 + progress * 0.03) + i * 0.618034) % 1.0;
                // Consecutive motes are spaced by about 2.4 rad in angle.
                double angle = i * 2.39996 + t * 4.0;
                double radius = half * (1 - t);
                // The spiral radius shrinks with t and is also pulled toward the core by t
                // squared, so every mote ends at the core.
                Vec3 at = centre.add(Math.cos(angle) * radius, Math.sin(i * 1.3) * half * (1 - t),
                        Math.sin(angle) * radius).lerp(core, t * t);
                CinematicArcaneVfx.glow(pose, buffers, at, 0.18, R, G, B, 0.2f + 0.5f * (float) t);
            }
            CinematicArcaneVfx.glow(pose, buffers, core, 0.4 + progress * 1.2, R, G, B, 0.3f + 0.4f * progress);
            // Искры: от углов к ядру.
            int sparks = 1 + (int) (progress * 6);
            for (int i = 0; i < sparks; i++) {
                double life = 6.0;
                // Each spark cycle lasts 6 clock units, and i * 0.41 staggers the sparks.
                double cycle = now / life + i * 0.41;
                long round = (long) Math.floor(cycle);
                // Seeding by round keeps a spark's corner and seed fixed within one cycle and
                // changes them on the next.
                Random roll = new Random(round * 7919L + i);
                Vec3 from = corners[roll.nextInt(8)];
                ManaReactorVfx.spark(pose, buffers, from, core, roll.nextLong(),
                        cycle - round, (cycle - round) * life, R, G, B, 0.8f, 2f);
            }
        }
    }

    @Override
    public AABB getRenderBoundingBox(TerritoryCompressorBlockEntity be) {
        // The box covers the field cube: 17 out horizontally and 33 up from the block.
        return new AABB(be.getBlockPos())
                .inflate(17.0, 0, 17.0)
                .expandTowards(0, 33.0, 0);
    }

    @Override
    public boolean shouldRenderOffScreen(TerritoryCompressorBlockEntity be) {
        // Rendering off-screen keeps the field drawn when the block itself is outside the view.
        return true;
    }

    public int getViewDistance() {
        return 96;
    }

    /**
     * Runs on the mod bus, client side only. The thrown item is drawn at scale 1.4 and
     * full-bright.
     */
    @EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Registration {
        private Registration() {
        }

        @SubscribeEvent
        public static void register(EntityRenderersEvent.RegisterRenderers event) {
            event.registerBlockEntityRenderer(TerritoryContent.TERRITORY_COMPRESSOR_BE.get(), TerritoryCompressorRenderer::new);
            event.registerEntityRenderer(TerritoryContent.THROWN_TERRITORY.get(),
                    context -> new ThrownItemRenderer<>(context, 1.4f, true));
        }
    }
}
