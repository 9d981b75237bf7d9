package ru.talvonex.createarcane.client;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import ru.talvonex.createarcane.exo.ExoContent;
import ru.talvonex.createarcane.exo.ExoData;
import ru.talvonex.createarcane.exo.ExoModule;
import standin.Host;

// Shared setup of the client tests: areas 500 blocks apart in x 80000..89999 of the overworld and the client's level,
// with both players and the camera there; block entities drawn by their registered renderers, and whole level frames.
final class Scene {
    final ServerLevel level;
    final ClientLevel client;
    final Minecraft mc;
    final BlockPos origin;

    /**
     * Area n is centred at x = 80000 + 500 * n; area 14, for example, is at x 87000. Areas stay
     * within 80000..89999 only up to n = 19. The origin is the surface height at (x, 0). Both
     * players stand at z -3.5 facing +z, so positive dz lies ahead of them.
     */
    Scene(int area) {
        Host.start();
        mc = Host.client;
        level = Host.server.overworld();
        client = mc.level;
        // Drops any screen a previous test left open.
        if (mc.screen != null) mc.setScreen(null);
        int x = 80000 + 500 * area;
        origin = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, 0), 0);
        Host.serverPlayer.teleportTo(level, x + 0.5, origin.getY(), -3.5, 0, 0);
        mc.player.moveTo(x + 0.5, origin.getY(), -3.5, 0, 0);
        mc.gameRenderer.getMainCamera().setPosition(mc.player.getEyePosition());
    }

    BlockPos at(int dx, int dy, int dz) {
        return origin.offset(dx, dy, dz);
    }

    // The client's copy of a block: its state, and its block entity loaded from the update tag the server sends.
    @SuppressWarnings("unchecked")
    <T extends BlockEntity> T show(BlockState state, BlockPos pos, CompoundTag update) {
        client.setBlock(pos, state, 3);
        BlockEntity be = client.getBlockEntity(pos);
        // The tag replaces whatever data the freshly placed block entity had.
        be.handleUpdateTag(update, client.registryAccess());
        return (T) be;
    }

    // The client's copy of a server block entity, as the server's block updates carry it.
    @SuppressWarnings("unchecked")
    <T extends BlockEntity> T seen(BlockEntity server) {
        // The block entity at the same position in the client's level, cast unchecked to the
        // caller's type.
        return (T) client.getBlockEntity(server.getBlockPos());
    }

    <T extends BlockEntity> T place(BlockState state, BlockPos pos) {
        level.setBlock(pos, state, 3);
        @SuppressWarnings("unchecked") T be = (T) level.getBlockEntity(pos);
        return be;
    }

    // The connected player right-clicks the top of the block at `on` holding `stack` (empty: with a bare hand).
    void use(ItemStack stack, BlockPos on) {
        var player = Host.serverPlayer;
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit is on the up face at the block's centre, so placed blocks go to on.above().
        player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(on), Direction.UP, on, false));
    }

    /**
     * Takes alternating key and value pairs, and keys must be Strings. Integer, Long, Double and
     * Boolean values keep their tag type, and anything else, a Float included, is stored as its
     * toString(). tag("Stage", 2, "Mass", 60.0) gives an int Stage and a double Mass. An odd count
     * of arguments throws.
     */
    static CompoundTag tag(Object... pairs) {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            if (pairs[i + 1] instanceof Integer v) tag.putInt(key, v);
            else if (pairs[i + 1] instanceof Long v) tag.putLong(key, v);
            else if (pairs[i + 1] instanceof Double v) tag.putDouble(key, v);
            else if (pairs[i + 1] instanceof Boolean v) tag.putBoolean(key, v);
            else tag.putString(key, pairs[i + 1].toString());
        }
        return tag;
    }

    /**
     * Creates one BufferBuilder per render type at first request and reuses it afterwards.
     * Insertion order is kept, and types never requested are absent.
     */
    private static Map<RenderType, List<BufferBuilder.Vertex>> record(Consumer<MultiBufferSource> draw) {
        Map<RenderType, BufferBuilder> built = new LinkedHashMap<>();
        draw.accept(type -> built.computeIfAbsent(type, t -> new BufferBuilder(t.mode(), t.format())));
        Map<RenderType, List<BufferBuilder.Vertex>> drawn = new LinkedHashMap<>();
        built.forEach((type, builder) -> drawn.put(type, builder.vertices()));
        return drawn;
    }

    // One draw of a block entity by the renderer registered for its type, in block space: the vertices per render type.
    @SuppressWarnings("unchecked")
    static Map<RenderType, List<BufferBuilder.Vertex>> draw(BlockEntity be) {
        var renderer = (BlockEntityRenderer<BlockEntity>) Host.blockEntityRenderers.get(be.getType());
        // Partial tick 0, full-bright light, overlay 0.
        return record(buffers -> renderer.render(be, 0, new PoseStack(), buffers, LightTexture.FULL_BRIGHT, 0));
    }

    // One draw of an entity by the client's renderer for it (a player's by its skin model).
    @SuppressWarnings("unchecked")
    static Map<RenderType, List<BufferBuilder.Vertex>> draw(Entity entity) {
        // Players are chosen by skin model, since their renderer depends on it. Every other entity
        // is chosen by type.
        var renderer = (EntityRenderer<Entity>) (entity instanceof AbstractClientPlayer player
            ? Host.playerRenderers.get(player.getSkin().model()) : Host.entityRenderers.get(entity.getType()));
        return record(buffers -> renderer.render(entity, entity.getYRot(), 0, new PoseStack(), buffers, LightTexture.FULL_BRIGHT));
    }

    static int vertices(BlockEntity be) {
        return draw(be).values().stream().mapToInt(List::size).sum();
    }

    // One level frame from the camera: every stage posted in order; the vertices the shared buffers drew, per render type.
    Map<RenderType, Integer> frame() {
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        // buffers.drawn accumulates across frames. Copying it first leaves only this frame's
        // counts, and types that did not grow are left out.
        Map<RenderType, Integer> before = new LinkedHashMap<>(buffers.drawn);
        var camera = mc.gameRenderer.getMainCamera();
        // Every stage is posted in enum order with a fresh pose stack. The view matrix is the
        // camera rotation inverted, using the conjugate of the unit quaternion. The projection
        // uses a 1.2 rad field of view, an 854:480 aspect, and planes at 0.05 and 1000.
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values())
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), new Matrix4f().rotation(camera.rotation().conjugate(new Quaternionf())),
                new Matrix4f().perspective(1.2F, 854 / 480F, 0.05F, 1000F),
                new DeltaTracker.DefaultValue(0), camera));
        Map<RenderType, Integer> drawn = new LinkedHashMap<>();
        buffers.drawn.forEach((type, n) -> {
            if (n > before.getOrDefault(type, 0)) drawn.put(type, n - before.getOrDefault(type, 0));
        });
        return drawn;
    }

    // Dresses the player in the four exo pieces, each full of mana, with the first `modules` modules (each on its own slot's piece).
    static void suit(Player player, int modules) {
        // Takes the first `modules` entries in ExoModule's declaration order. A count above the
        // number of modules throws.
        suit(player, List.of(ExoModule.values()).subList(0, modules).toArray(ExoModule[]::new));
    }

    static void suit(Player player, ExoModule... modules) {
        Map<EquipmentSlot, ItemStack> pieces = Map.of(EquipmentSlot.HEAD, new ItemStack(ExoContent.HELMET.get()), EquipmentSlot.CHEST,
            new ItemStack(ExoContent.CHESTPLATE.get()), EquipmentSlot.LEGS, new ItemStack(ExoContent.LEGGINGS.get()), EquipmentSlot.FEET, new ItemStack(ExoContent.BOOTS.get()));
        // Each module is set to level 1 on its slot's piece. All four pieces are filled with mana
        // even when no module is given, and any earlier armour is replaced.
        for (ExoModule module : modules) ExoData.setLevel(pieces.get(module.slot), module, 1);
        pieces.forEach((slot, stack) -> {
            ExoData.setMana(stack, ExoData.CAPACITY);
            player.setItemSlot(slot, stack);
        });
    }

    static void undress(Player player) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
            player.setItemSlot(slot, ItemStack.EMPTY);
    }

    void look(Vec3 from, Vec3 at) {
        var camera = mc.gameRenderer.getMainCamera();
        Vec3 d = at.subtract(from);
        camera.setPosition(from);
        // Yaw is atan2(-dx, dz): a target straight along +z gives 0, and one along +x gives -90.
        // Pitch comes out negative when the target is above.
        camera.setRotation((float) Math.toDegrees(Math.atan2(-d.x, d.z)), (float) Math.toDegrees(-Math.atan2(d.y, Math.hypot(d.x, d.z))));
    }

    // Client ticks: the tick events around the level's own tick.
    void tickClient(int ticks) {
        // Each tick runs the client's own tick first, then the level's tick.
        for (int i = 0; i < ticks; i++) {
            mc.tick();
            client.tick(() -> true);
        }
    }
}
