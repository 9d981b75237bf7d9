/*
 * Draws the mod's block entity renderers into a client Scene and checks the result as vertex
 * counts, as vertices grouped by render type, and as running Photon effects. Block entities are
 * usually shown with an empty tag and then sent a working state through handleUpdateTag, the same
 * way a client copy is updated. The renderer must then draw more or start its effect. The reactor
 * is placed on the server side and read through its client copy. The last test finds the preview
 * box's edges from quad extents.
 */
package ru.talvonex.createarcane.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.lowdragmc.photon.client.fx.BlockEffectExecutor;
import com.mojang.blaze3d.vertex.BufferBuilder;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.ArcaneProjectionBlock;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import ru.talvonex.createarcane.block.entity.ManaReactorBlockEntity;
import ru.talvonex.createarcane.climate.ClimateContent;
import ru.talvonex.createarcane.exo.ExoContent;
import ru.talvonex.createarcane.territory.TerritoryContent;

class BlockEntityRenderersTest {
    /**
     * Looks up the machine block by the enum's ordinal, so ARCANE_MACHINES has to stay in the same
     * order as ArcaneMachineType.
     */
    private static BlockState machine(ArcaneMachineType type) {
        return CreateArcaneEngineering.ARCANE_MACHINES.get(type.ordinal()).get().defaultBlockState();
    }

    // The renderer draws more once the client's copy of the block receives its working state.
    private static BlockEntity drawsMoreWhenWorking(Scene s, BlockState state, int dx, CompoundTag working) {
        // Each block is shown at its own x offset, one or more blocks apart, so every renderer
        // draws its own block entity alone.
        BlockEntity be = s.show(state, s.at(dx, 1, 0), new CompoundTag());
        int rest = Scene.vertices(be);
        be.handleUpdateTag(working, s.client.registryAccess());
        assertTrue(Scene.vertices(be) > rest, state.toString());
        return be;
    }

    @Test
    void eachRendererDrawsItsBlockEntityInItsStates() throws InterruptedException {
        Scene s = new Scene(0);
        drawsMoreWhenWorking(s, machine(ArcaneMachineType.RUNE_DRILL), 0, Scene.tag("Mana", 400, "EndX", s.origin.getX() + .5, "EndY", s.origin.getY() + 1.5,
            "EndZ", 9.5, "VisualUntil", Long.MAX_VALUE / 2));
        drawsMoreWhenWorking(s, CreateArcaneEngineering.RIFT_ANCHOR.get().defaultBlockState(), 40, Scene.tag("LinkedPos", s.at(40, 1, 30).asLong(), "Mana", 500));
        drawsMoreWhenWorking(s, CreateArcaneEngineering.DESTINATION_ANCHOR.get().defaultBlockState(), 80, Scene.tag("PreviewX", 8, "PreviewY", 4, "PreviewZ", 6));
        drawsMoreWhenWorking(s, CreateArcaneEngineering.RESTORATION_CORE.get().defaultBlockState(), 120, Scene.tag("Stage", 2));
        drawsMoreWhenWorking(s, CreateArcaneEngineering.ENDER_RIFT_CORE.get().defaultBlockState(), 160, Scene.tag("Stage", 2));
        drawsMoreWhenWorking(s, ClimateContent.CLIMATE_DOME.get().defaultBlockState(), 200, Scene.tag("Powered", true, "Radius", 12));
        drawsMoreWhenWorking(s, TerritoryContent.TERRITORY_COMPRESSOR.get().defaultBlockState(), 240, Scene.tag("Charge", 50));
        CompoundTag infusing = Scene.tag("Infusing", "speed", "Progress", 30);
        infusing.put("Armor", new ItemStack(ExoContent.HELMET.get()).save(s.level.registryAccess()));
        drawsMoreWhenWorking(s, ExoContent.EXO_PEDESTAL.get().defaultBlockState(), 280, infusing);

        CompoundTag stone = Scene.tag();
        stone.put("Original", NbtUtils.writeBlockState(Blocks.STONE.defaultBlockState()));
        // For projection KIND 0, 1 and 2 this gives the first render type drawn and its vertex
        // count: one quad (4 vertices) in the glow type, or a six-face cube (24 vertices) in the
        // translucent or solid type.
        String[] kinds = {"create_arcane_engineering_glow=4", "entity_translucent=24", "solid=24"};
        for (int kind = 0; kind < 3; kind++) {
            var drawn = Scene.draw(s.show(CreateArcaneEngineering.ARCANE_PROJECTION.get().defaultBlockState().setValue(ArcaneProjectionBlock.KIND, kind), s.at(320 + kind, 1, 0), stone));
            assertEquals(kinds[kind], drawn.keySet().iterator().next() + "=" + drawn.values().iterator().next().size());
        }

        // The reactor lives on the server and seen() returns the client copy. Mana added on the
        // server shows up in the client drawing only after an extra draw and a 160 ms real-time
        // wait.
        ManaReactorBlockEntity reactor = s.place(CreateArcaneEngineering.MANA_REACTOR.get().defaultBlockState(), s.at(360, 1, 0));
        ManaReactorBlockEntity seen = s.seen(reactor);
        int cold = Scene.vertices(seen);
        reactor.addMana(4000);
        Scene.vertices(seen);
        Thread.sleep(160);
        assertTrue(Scene.vertices(seen) > cold);

        // The stabilizer stands three blocks from the core and has no state of its own. After the
        // core moves to stage 2 with mass 40 and two frames of 10 client ticks pass, the
        // stabilizer draws more than it did before.
        BlockEntity core = s.show(CreateArcaneEngineering.SINGULARITY_CORE.get().defaultBlockState(), s.at(400, 1, 0), new CompoundTag());
        BlockEntity stabilizer = s.show(CreateArcaneEngineering.GRAVITON_STABILIZER.get().defaultBlockState(), s.at(403, 1, 0), new CompoundTag());
        int still = Scene.vertices(stabilizer);
        core.handleUpdateTag(Scene.tag("Stage", 2, "Mass", 40.0), s.client.registryAccess());
        for (int frame = 0; frame < 2; frame++) {
            s.tickClient(10);
            Scene.vertices(core);
        }
        assertTrue(Scene.vertices(stabilizer) > still);
    }

    @Test
    void anActiveMachineDrawsItsCinematicEffectAboveItsCentre() {
        Scene s = new Scene(1);
        ArcaneMachineBlockEntity press = s.show(machine(ArcaneMachineType.RUNE_PRESS), s.at(0, 1, 0), new CompoundTag());
        // An idle press draws nothing in the glow type. With 200 mana it draws at least 32 glow
        // vertices (8 quads). At least one vertex sits at local height 0.72, within 0.9 blocks of
        // the block's centre on X and Z.
        assertFalse(Scene.draw(press).containsKey(ArcaneRenderTypes.glow()));
        press.handleUpdateTag(Scene.tag("Mana", 200), s.client.registryAccess());
        var drawn = Scene.draw(press);
        assertTrue(drawn.get(ArcaneRenderTypes.glow()).size() >= 32);
        assertTrue(drawn.values().stream().flatMap(List::stream).anyMatch(v -> Math.abs(v.y - 0.72F) < 1e-4 && Math.abs(v.x - 0.5F) < 0.9F && Math.abs(v.z - 0.5F) < 0.9F));
    }

    /**
     * An effect counts as running only if an executor in RUNNING has the same level and position
     * as the block entity and a valid runtime.
     */
    private static boolean running(BlockEntity be) {
        return BlockEffectExecutor.RUNNING.stream().anyMatch(e -> e.level == be.getLevel() && e.pos.equals(be.getBlockPos()) && e.getRuntime().isValid());
    }

    @Test
    void theFourBlockEntitiesStartAndStopTheirPhotonEffectsWithTheirState() {
        Scene s = new Scene(2);
        BlockEntity lift = s.show(machine(ArcaneMachineType.MAGIC_LIFT), s.at(0, 1, 0), new CompoundTag());
        BlockEntity barrier = s.show(CreateArcaneEngineering.ARCANE_BARRIER.get().defaultBlockState(), s.at(20, 1, 0), new CompoundTag());
        BlockEntity rift = s.show(CreateArcaneEngineering.RIFT_ANCHOR.get().defaultBlockState(), s.at(40, 1, 0), new CompoundTag());
        ManaReactorBlockEntity reactor = s.place(CreateArcaneEngineering.MANA_REACTOR.get().defaultBlockState(), s.at(60, 1, 0));
        reactor.addMana(4000);
        List<BlockEntity> all = List.of(lift, barrier, rift, s.seen(reactor));
        all.forEach(Scene::draw);
        // Before any update, only the reactor's effect runs, because it alone has mana.
        assertEquals(List.of(false, false, false, true), all.stream().map(BlockEntityRenderersTest::running).toList());
        // One tag holding both Mana and LinkedPos is sent to all three so that each block finds
        // the field it needs.
        for (BlockEntity be : all.subList(0, 3)) be.handleUpdateTag(Scene.tag("Mana", 300, "LinkedPos", s.at(40, 1, 30).asLong()), s.client.registryAccess());
        all.forEach(Scene::draw);
        assertEquals(List.of(true, true, true, true), all.stream().map(BlockEntityRenderersTest::running).toList());
        // Drawing again reuses the running executor: there is still only one at the lift's
        // position, and it is the same instance.
        BlockEffectExecutor first = BlockEffectExecutor.RUNNING.stream().filter(e -> e.pos.equals(lift.getBlockPos())).findFirst().orElseThrow();
        Scene.draw(lift);
        assertEquals(1, BlockEffectExecutor.RUNNING.stream().filter(e -> e.pos.equals(lift.getBlockPos())).count());
        assertTrue(BlockEffectExecutor.RUNNING.contains(first));
        // Setting mana to zero on the client copies and draining the reactor's tank on the server
        // stops all four effects.
        for (BlockEntity be : all.subList(0, 3)) be.handleUpdateTag(Scene.tag("Mana", 0), s.client.registryAccess());
        reactor.manaTank().drain(4000, IFluidHandler.FluidAction.EXECUTE);
        all.forEach(Scene::draw);
        assertEquals(List.of(false, false, false, false), all.stream().map(BlockEntityRenderersTest::running).toList());
    }

    @Test
    void theWorldShiftPreviewBoxHasItsEdgesAlongXYAndZ() {
        Scene s = new Scene(3);
        BlockEntity anchor = s.show(CreateArcaneEngineering.DESTINATION_ANCHOR.get().defaultBlockState(), s.at(0, 1, 0),
            Scene.tag("PreviewX", 8, "PreviewY", 4, "PreviewZ", 6));
        // The glow list is read as quads of four vertices in a row. Each quad's extent on every
        // axis tells which box edge it draws.
        List<BufferBuilder.Vertex> glow = Scene.draw(anchor).get(ArcaneRenderTypes.glow());
        int[] alongTop = new int[3];
        int vertical = 0;
        for (int q = 0; q < glow.size(); q += 4) {
            float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE}, max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            for (BufferBuilder.Vertex v : glow.subList(q, q + 4)) {
                float[] p = {v.x, v.y, v.z};
                for (int a = 0; a < 3; a++) {
                    min[a] = Math.min(min[a], p[a]);
                    max[a] = Math.max(max[a], p[a]);
                }
            }
            // For a box 8 by 4 by 6, a quad taller than 3.9 is one of the 4 vertical edges. Flat
            // quads at the top height, near 5.015, are top edges: they are counted as running
            // along X if longer than 7.9 and along Z if longer than 5.9. The a += 2 step skips Y.
            if (max[1] - min[1] > 3.9F) vertical++;
            else if (Math.abs(min[1] - 5.015F) < 0.1F)
                for (int a = 0; a < 3; a += 2) if (max[a] - min[a] > (a == 0 ? 7.9F : 5.9F)) alongTop[a]++;
        }
        assertEquals(4, vertical);
        assertEquals(2, alongTop[0]);
        assertEquals(2, alongTop[2]);
    }
}
