/*
 * Exercises the mod's client-side rendering and client state inside the test client Host.client.
 * Block entities are set in the client level and loaded from hand-built update tags, as a server
 * sync would load them. They are then drawn once through their registered renderer into one
 * BufferBuilder per render type, and the tests check which of the mod's glow, void and mana types
 * were used, how many vertices were drawn and how high they reach. Other tests post a full level
 * frame through every render stage, count the cubes in exo armour models, and read private static
 * fields of the inversion client by reflection after server-side calls.
 */
package ru.talvonex.createarcane.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import ru.talvonex.createarcane.block.entity.SingularityCapacitorBlockEntity;
import ru.talvonex.createarcane.exo.ExoContent;
import ru.talvonex.createarcane.exo.ExoData;
import ru.talvonex.createarcane.exo.ExoModule;
import ru.talvonex.createarcane.inversion.InvertedWorlds;
import ru.talvonex.createarcane.inversion.WhiteFire;
import ru.talvonex.createarcane.inversion.WhiteHoles;
import ru.talvonex.createarcane.util.ArcaneVfxDispatch;
import standin.Host;

// The mod's client classes (render types, curse projection, exo form data, inversion client) at work in the stand-in client.
class ClientPartsTest {
    /**
     * The mod's render types are recognised by their toString name, so these strings must match
     * the names the types are registered under.
     */
    private static final String GLOW = "create_arcane_engineering_glow", VOID = "create_arcane_engineering_void_core", MANA = "create_arcane_engineering_machine_mana";

    // The client's copy of a block, loaded from the update tag the server would send.
    private static BlockEntity show(BlockState state, BlockPos pos, CompoundTag update) {
        // The state must carry a block entity, because handleUpdateTag is applied to whatever
        // getBlockEntity returns at pos.
        Host.client.level.setBlock(pos, state, 3);
        BlockEntity be = Host.client.level.getBlockEntity(pos);
        be.handleUpdateTag(update, Host.client.level.registryAccess());
        return be;
    }

    /**
     * pairs alternate key and value and must have even length. A Long is stored with putLong, any
     * other Number becomes a double, and everything else is cast to Boolean. For example,
     * tag("Mana", 200) stores Mana as 200.0.
     */
    private static CompoundTag tag(Object... pairs) {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < pairs.length; i += 2)
            if (pairs[i + 1] instanceof Long n) tag.putLong((String) pairs[i], n);
            else if (pairs[i + 1] instanceof Number n) tag.putDouble((String) pairs[i], n.doubleValue());
            else tag.putBoolean((String) pairs[i], (Boolean) pairs[i + 1]);
        return tag;
    }

    // One draw by the block entity's registered renderer: the vertices per render type.
    private static Map<RenderType, List<BufferBuilder.Vertex>> draw(BlockEntity be) {
        // The buffer source handed to the renderer makes one builder per requested render type and
        // reuses it on later requests. The call uses partial tick 0, full-bright light and overlay
        // 0.
        Map<RenderType, BufferBuilder> built = new LinkedHashMap<>();
        @SuppressWarnings("unchecked") BlockEntityRenderer<BlockEntity> renderer = (BlockEntityRenderer<BlockEntity>) Host.blockEntityRenderers.get(be.getType());
        renderer.render(be, 0, new PoseStack(), type -> built.computeIfAbsent(type, t -> new BufferBuilder(t.mode(), t.format())), LightTexture.FULL_BRIGHT, 0);
        return built.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().vertices()));
    }

    // The mod's glow, void and mana types that a draw used, each checked to be coloured quads without texture.
    private static Set<String> arcane(Map<RenderType, List<BufferBuilder.Vertex>> drawn) {
        // The result is sorted, but it is compared with Set.of through equals, so order plays no
        // part. A type with no vertices counts as unused.
        Set<String> used = new java.util.TreeSet<>();
        drawn.forEach((type, vertices) -> {
            if (Set.of(GLOW, VOID, MANA).contains(type.toString()) && !vertices.isEmpty()) {
                // A quad needs four vertices, so any count that is not a multiple of 4 means
                // broken geometry.
                assertTrue(type.format() == DefaultVertexFormat.POSITION_COLOR && type.mode() == VertexFormat.Mode.QUADS && vertices.size() % 4 == 0, type.toString());
                used.add(type.toString());
            }
        });
        return used;
    }

    // One level frame from the camera: the vertices each render type drew, by name.
    private static Map<String, Integer> frame() {
        MultiBufferSource.BufferSource buffers = Host.client.renderBuffers().bufferSource();
        // buffers.drawn holds running per-type counts, so the counts are copied before the frame
        // and subtracted afterwards. That leaves only this frame's vertices, which are merged by
        // name because several types can share one.
        Map<RenderType, Integer> before = new LinkedHashMap<>(buffers.drawn);
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values())
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), new Matrix4f(), new Matrix4f().perspective(1.2F, 16 / 9F, 0.05F, 1000F),
                new DeltaTracker.DefaultValue(0), Host.client.gameRenderer.getMainCamera()));
        Map<String, Integer> drawn = new TreeMap<>();
        buffers.drawn.forEach((type, n) -> drawn.merge(type.toString(), n - before.getOrDefault(type, 0), Integer::sum));
        return drawn;
    }

    /**
     * The client player is moved to the server player's position and the camera to its eyes, so a
     * level frame is drawn from inside the lot.
     */
    private static Lot client(int area) {
        Lot lot = new Lot(area);
        Host.client.player.moveTo(lot.player.getX(), lot.player.getY(), lot.player.getZ(), 0, 0);
        Host.client.gameRenderer.getMainCamera().setPosition(Host.client.player.getEyePosition());
        return lot;
    }

    @Test
    void blockEntityRenderersDrawTheirGlowVoidAndManaAsColouredQuads() {
        Lot lot = client(15);
        BlockState snare = CreateArcaneEngineering.ARCANE_MACHINES.get(ArcaneMachineType.RUNE_SNARE.ordinal()).get().defaultBlockState();
        ArcaneMachineBlockEntity machine = (ArcaneMachineBlockEntity) show(snare, lot.at(0, 1, 0), tag("Mana", 200));
        // The glow vertex count of a snare that has only mana and no target serves as the baseline
        // for the active draw.
        int idle = glow(draw(machine)).size();
        // Origin z is 0, so lot.at(0,1,9) has z 9 and the literal 9.5 is its block centre.
        // VisualUntil 1e15 keeps the visual active for any game time reached in the test.
        machine.handleUpdateTag(tag("Mana", 200, "EndX", lot.at(0, 1, 9).getX() + .5, "EndY", lot.at(0, 1, 9).getY() + .5, "EndZ", 9.5, "VisualUntil", 1e15), Host.client.level.registryAccess());
        assertEquals(Set.of(GLOW, MANA), arcane(draw(machine)));
        assertTrue(glow(draw(machine)).size() > idle, "MachineEffects' cage");

        // Each machine goes 40 blocks further along x, so one block's renderer draws nothing near
        // another's.
        assertEquals(Set.of(GLOW, VOID), arcane(draw(show(CreateArcaneEngineering.RIFT_ANCHOR.get().defaultBlockState(), lot.at(40, 1, 0), tag("LinkedPos", lot.at(40, 1, 30).asLong(), "Mana", 500)))));
        assertEquals(Set.of(GLOW, VOID), arcane(draw(show(CreateArcaneEngineering.ENDER_RIFT_CORE.get().defaultBlockState(), lot.at(80, 1, 0), tag("Stage", 2)))));
        assertEquals(Set.of(VOID, MANA), arcane(draw(show(CreateArcaneEngineering.RESTORATION_CORE.get().defaultBlockState(), lot.at(120, 1, 0), tag("Stage", 2)))));
        assertEquals(Set.of(GLOW), arcane(draw(show(CreateArcaneEngineering.DESTINATION_ANCHOR.get().defaultBlockState(), lot.at(160, 1, 0), tag("PreviewX", 8, "PreviewY", 4, "PreviewZ", 6)))));
        CompoundTag stone = new CompoundTag();
        stone.put("Original", net.minecraft.nbt.NbtUtils.writeBlockState(Blocks.STONE.defaultBlockState()));
        assertEquals(Set.of(GLOW), arcane(draw(show(CreateArcaneEngineering.ARCANE_PROJECTION.get().defaultBlockState(), lot.at(200, 1, 0), stone))));

        // The capacitor is placed and filled on the server. The client copy at the same position
        // then reports 300_000, so the mana reached the client level.
        SingularityCapacitorBlockEntity capacitor = lot.place(CreateArcaneEngineering.EVENT_HORIZON_CAPACITOR_ITEM.get(), lot.at(240, 0, 0));
        capacitor.addMana(300_000);
        SingularityCapacitorBlockEntity seen = (SingularityCapacitorBlockEntity) Host.client.level.getBlockEntity(lot.at(240, 0, 0));
        assertEquals(300_000, seen.getMana());
        assertEquals(Set.of(MANA), arcane(draw(seen)));
    }

    @Test
    void aCinematicRiftDrawsItsVoidOverItsGlowInTheLevelFrame() {
        Lot lot = client(16);
        // This first frame's counts are thrown away; only the frame drawn after the rift is
        // dispatched is checked.
        frame();
        ArcaneVfxDispatch.rift(lot.level, Vec3.atCenterOf(lot.at(0, 2, 10)), 3, 7L);
        Map<String, Integer> rift = frame();
        assertTrue(rift.getOrDefault(VOID, 0) > 0 && rift.getOrDefault(GLOW, 0) > 0, rift.toString());
    }

    @Test
    void curseProjectionDrawsTheSnapshotsOuterSkinAndTheTargetsFigure() {
        Lot lot = client(17);
        BlockState curse = CreateArcaneEngineering.ARCANE_MACHINES.get(ArcaneMachineType.CURSE_BLOCK.ordinal()).get().defaultBlockState();
        CompoundTag synced = tag("Mana", 200, "CurseProjection", true, "CurseLocalX", 0.5, "CurseLocalZ", 0.5);
        // Only the first 25 entries get stone's state id and the rest stay 0; the assertion treats
        // those 25 as a 5x5 floor.
        int[] scene = new int[75];
        java.util.Arrays.fill(scene, 0, 25, Block.getId(Blocks.STONE.defaultBlockState()));
        BlockEntity machine = show(curse, lot.at(0, 1, 0), synced);
        // The total vertex count with projection on but no scene, used as the baseline.
        int bare = draw(machine).values().stream().mapToInt(List::size).sum();
        synced.putIntArray("CurseScene", scene);
        machine.handleUpdateTag(synced, Host.client.level.registryAccess());
        // 25 top faces, 25 bottom faces and 20 rim faces (5 per side) at 4 vertices each add 280
        // vertices.
        assertEquals(bare + (25 + 25 + 20) * 4, draw(machine).values().stream().mapToInt(List::size).sum(), "A 5x5 floor shows its top, bottom and rim");
        double standing = top(draw(machine));
        // The highest glow vertex must sit at 1.15 + 0.2 × (1 + 0.75 + 0.7 + 0.44) = 1.15 + 0.578
        // = 1.728, within 0.01.
        assertEquals(1.15 + 0.2 * (1 + 0.75 + 0.7 + 0.44), standing, 0.01);
        synced.putInt("CurseFlags", 8);
        machine.handleUpdateTag(synced, Host.client.level.registryAccess());
        assertTrue(top(draw(machine)) < standing - 0.1, "Gliding lays the figure down");
        synced.putBoolean("CurseProjection", false);
        machine.handleUpdateTag(synced, Host.client.level.registryAccess());
        // With projection off the count falls below bare, so bare already included the projected
        // figure.
        assertTrue(draw(machine).values().stream().mapToInt(List::size).sum() < bare);
    }

    /**
     * Joins the vertices of every render type named GLOW, in map order.
     */
    private static List<BufferBuilder.Vertex> glow(Map<RenderType, List<BufferBuilder.Vertex>> drawn) {
        return drawn.entrySet().stream().filter(e -> e.getKey().toString().equals(GLOW)).flatMap(e -> e.getValue().stream()).toList();
    }

    private static double top(Map<RenderType, List<BufferBuilder.Vertex>> drawn) {
        // The highest y among the glow vertices, or 0 when nothing glowed.
        return glow(drawn).stream().mapToDouble(v -> v.y).max().orElse(0);
    }

    @Test
    void exoFormPutsItsCubesOnEachPieceAndTheRingAtTheTopTier() {
        Lot lot = client(18);
        var me = Host.client.player;
        // A plain outer-armour model is passed as the original that each piece's armour model is
        // built against.
        HumanoidModel<LivingEntity> original = new HumanoidModel<>(Host.client.getEntityModels().bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR));
        Map<EquipmentSlot, ItemStack> suit = Map.of(EquipmentSlot.HEAD, new ItemStack(ExoContent.HELMET.get()), EquipmentSlot.CHEST, new ItemStack(ExoContent.CHESTPLATE.get()),
            EquipmentSlot.LEGS, new ItemStack(ExoContent.LEGGINGS.get()), EquipmentSlot.FEET, new ItemStack(ExoContent.BOOTS.get()));
        // Each module is set to level 1 on the piece for its own slot, and every piece is filled
        // to full mana capacity.
        for (ExoModule module : ExoModule.values()) ExoData.setLevel(suit.get(module.slot), module, 1);
        suit.values().forEach(piece -> ExoData.setMana(piece, ExoData.CAPACITY));
        suit.forEach(me::setItemSlot);
        try {
            Map<EquipmentSlot, Integer> cubes = new TreeMap<>();
            suit.forEach((slot, stack) -> {
                var form = Host.clientExtensions.getItemExtensions().get(stack.getItem()).getHumanoidArmorModel(me, stack, slot, original);
                BufferBuilder out = new BufferBuilder(RenderType.solid().mode(), RenderType.solid().format());
                // Light 0, overlay 0 and colour -1, which has every ARGB bit set: opaque white.
                form.renderToBuffer(new PoseStack(), out, 0, 0, -1);
                // A cube has 6 faces of 4 vertices, so every 24 vertices is one cube. The chest
                // should show 3 + 4 = 7 cubes.
                cubes.put(slot, out.vertices().size() / 24);
            });
            assertEquals(Map.of(EquipmentSlot.HEAD, 1, EquipmentSlot.CHEST, 3 + 4, EquipmentSlot.LEGS, 2, EquipmentSlot.FEET, 2), cubes);
        } finally {
            // The client player is shared by the tests, so the suit is taken off even when an
            // assertion fails.
            suit.keySet().forEach(slot -> me.setItemSlot(slot, ItemStack.EMPTY));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void whiteFireAndWhiteHolesReachTheInversionClient() throws ReflectiveOperationException {
        InvertedWorlds.Depth depth = InvertedWorlds.Depth.REFLECTION;
        // This lot sits in the dimension that belongs to the REFLECTION depth, not in the
        // overworld.
        Lot lot = new Lot(19, depth.key());
        // The client's private static fields are read by reflection, which needs setAccessible;
        // getting them from null works because they are static.
        Class<?> client = Class.forName("ru.talvonex.createarcane.client.InversionClient");
        var burning = client.getDeclaredField("BURNING");
        var holes = client.getDeclaredField("holes");
        burning.setAccessible(true);
        holes.setAccessible(true);
        WhiteFire.ignite(lot.player, 100);
        // Igniting on the server must add the player's entity id to the client's BURNING set.
        assertTrue(((Set<Integer>) burning.get(null)).contains(lot.player.getId()));
        Vec3 mouth = WhiteHoles.nearest(lot.level, depth, lot.player.position());
        // The player is moved 40 blocks in x from the nearest mouth. After 10 ticks the client
        // must list exactly one hole, within 0.5 blocks of it.
        lot.player.teleportTo(lot.level, mouth.x + 40, mouth.y, mouth.z, 0, 0);
        lot.tick(10);
        List<Vec3> seen = (List<Vec3>) holes.get(null);
        assertTrue(seen.size() == 1 && seen.get(0).distanceTo(mouth) < 0.5, seen + " near " + mouth);
        WhiteFire.extinguish(lot.player);
        assertTrue(!((Set<Integer>) burning.get(null)).contains(lot.player.getId()));
        // Returns the shared player to the overworld at y 100.
        lot.player.teleportTo(Host.server.overworld(), lot.player.getX(), 100, 0, 0, 0);
    }
}
