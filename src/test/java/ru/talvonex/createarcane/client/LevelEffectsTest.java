/*
 * Checks that effects started by payloads, level-side helpers and client state reach the level
 * frame or the GUI. Each case goes through drawnFor, which ticks old effects away, takes a vertex
 * baseline from one frame, runs the trigger, and compares a frame three client ticks later.
 * Payloads are sent to the server player and must show on the client within those ticks. Exo
 * effects come from dressing the shared local player, so every such block undresses it in finally.
 * The singularity test also reads the lens shader's uniforms after a frame.
 */
package ru.talvonex.createarcane.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import org.junit.jupiter.api.Test;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.SingularityCoreBlockEntity;
import ru.talvonex.createarcane.exo.ExoModule;
import ru.talvonex.createarcane.network.ReactorWarningPayload;
import ru.talvonex.createarcane.network.RestorationFlightPayload;
import ru.talvonex.createarcane.orderer.ItemFlightPayload;
import ru.talvonex.createarcane.util.ArcaneVfxDispatch;
import ru.talvonex.createarcane.util.SpellFx;
import standin.Host;

class LevelEffectsTest {
    /**
     * Vertices drawn in a frame, summed over render types.
     */
    private static int total(Map<RenderType, Integer> frame) {
        return frame.values().stream().mapToInt(Integer::intValue).sum();
    }

    // What a frame draws more a few ticks after the feed, once earlier effects have run out.
    private static int drawnFor(Scene s, Runnable feed) {
        // A hundred ticks let effects from earlier cases expire before the baseline.
        s.tickClient(100);
        // One frame is drawn and discarded before the baseline frame is taken.
        s.frame();
        int before = total(s.frame());
        feed.run();
        s.tickClient(3);
        // A frame drawing fewer vertices than the baseline gives a negative result, which fails
        // the > 0 checks.
        return total(s.frame()) - before;
    }

    @Test
    void payloadsAndClientStateDrawTheirEffectsInTheLevelFrame() {
        Scene s = new Scene(4);
        BlockPos at = s.at(0, 1, 10);
        Vec3 centre = Vec3.atCenterOf(at);
        var dev = Host.serverPlayer;
        // The barrier exists only on the client, loaded with 5000 mana from its update tag.
        assertTrue(drawnFor(s, () -> s.show(CreateArcaneEngineering.ARCANE_BARRIER.get().defaultBlockState(), at, Scene.tag("Mana", 5000))) > 0, "barrier");
        // Removed again so later cases start without it.
        s.client.setBlock(at, Blocks.AIR.defaultBlockState(), 3);
        assertTrue(drawnFor(s, () -> PacketDistributor.sendToPlayer(dev, new ReactorWarningPayload(at, 1200))) > 0, "reactor warning");
        assertTrue(drawnFor(s, () -> ArcaneVfxDispatch.rune(s.level, centre, ParticleTypes.WITCH, 2.5)) > 0, "cinematic rune");
        assertTrue(drawnFor(s, () -> SpellFx.circle(s.level, centre, 3, 2, 0x9B48FF, 40)) > 0, "spell circle");
        // One block flies from at to three blocks east as stone, over 60 ticks.
        assertTrue(drawnFor(s, () -> PacketDistributor.sendToPlayer(dev, new RestorationFlightPayload(at.asLong(), new long[]{at.east(3).asLong()},
            new int[]{Block.getId(Blocks.STONE.defaultBlockState())}, new int[]{60}))) > 0, "restoration flight");
        // Five diamonds fly six blocks in +x over 60 ticks.
        assertTrue(drawnFor(s, () -> PacketDistributor.sendToPlayer(dev, new ItemFlightPayload(new ItemStack(Items.DIAMOND, 5), centre, centre.add(6, 0, 0), 60))) > 0, "item flight");

        LocalPlayer me = s.mc.player;
        Zombie zombie = EntityType.ZOMBIE.create(s.client);
        // The zombie stands at z 4.5, eight blocks ahead of the player at z -3.5, while four
        // modules are worn for threat sense.
        zombie.moveTo(centre.x, at.getY(), 4.5, 0, 0);
        s.client.addFreshEntity(zombie);
        try {
            assertTrue(drawnFor(s, () -> Scene.suit(me, 4)) > 0, "threat sense");
            // With the zombie gone and the player on the ground, eight modules are worn for
            // footprints.
            zombie.discard();
            me.setOnGround(true);
            assertTrue(drawnFor(s, () -> Scene.suit(me, 8)) > 0, "footprints");
            Scene.undress(me);

            // A second player five blocks in +z faces back with yaw 180 in a full 16-module suit;
            // the local player turns to yaw 0, facing it.
            LocalPlayer wearer = new LocalPlayer(s.client, new GameProfile(UUID.nameUUIDFromBytes("Wearer".getBytes()), "Wearer"));
            wearer.moveTo(me.getX(), me.getY(), me.getZ() + 5, 180, 0);
            s.client.addFreshEntity(wearer);
            Scene.suit(wearer, 16);
            me.setYRot(0);
            me.setXRot(0);
            s.tickClient(40);
            GuiGraphics gui = new GuiGraphics(s.mc, s.mc.renderBuffers().bufferSource());
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui, new DeltaTracker.DefaultValue(0)));
            // The vignette is a fill spanning the full GUI width with a non-zero alpha byte.
            assertTrue(gui.drawn.stream().anyMatch(d -> d.kind().equals("fill") && d.x1() - d.x0() == gui.guiWidth() && (d.color() >>> 24) > 0), "dread vignette");
            wearer.discard();
        } finally {
            Scene.undress(me);
        }
    }

    @Test
    void oreSenseMarksOnlyTheOreInRangeBehindAWall() {
        Scene s = new Scene(10);
        LocalPlayer me = s.mc.player;
        var ore = BuiltInRegistries.BLOCK.get(ResourceLocation.withDefaultNamespace("iron_ore")).defaultBlockState();
        // Stone at z 0 walls off ore at z 2 and z 5 from the player standing at z -3.5.
        s.client.setBlock(s.at(0, 1, 0), Blocks.STONE.defaultBlockState(), 3);
        s.client.setBlock(s.at(0, 1, 2), ore, 3);
        s.client.setBlock(s.at(0, 1, 5), ore, 3);
        try {
            // A suit with no modules draws nothing; ore sense adds exactly four vertices, so the
            // second ore, three blocks further, adds none.
            assertEquals(0, drawnFor(s, () -> Scene.suit(me)));
            assertEquals(4, drawnFor(s, () -> Scene.suit(me, ExoModule.ORE_SENSE)));
        } finally {
            Scene.undress(me);
        }
    }

    @Test
    void aCollapsedSingularityDrawsItsDiskAndLensThroughTheRegisteredShader() {
        Scene s = new Scene(5);
        SingularityCoreBlockEntity core = s.show(CreateArcaneEngineering.SINGULARITY_CORE.get().defaultBlockState(), s.at(0, 1, 24), Scene.tag("Stage", 2, "Mass", 60.0));
        ShaderInstance lens = Host.shaders.getShaders().get(0);
        // Zeroed first so a value above 1 after the frame proves rendering wrote it.
        lens.getUniform("Horizon").set(0);
        // The camera looks from the player's eyes straight at the core's centre.
        s.look(s.mc.player.getEyePosition(), core.singularityCenter());
        Scene.draw(core);
        Map<RenderType, Integer> frame = s.frame();
        assertTrue(frame.getOrDefault(ArcaneRenderTypes.glow(), 0) > 0);
        assertTrue(lens.getUniform("Horizon").getValues()[0] > 1);
        assertEquals(2.3F, lens.getUniform("Strength").getValues()[0], 1e-6);
        // After 21 client ticks with no new draw, the glow is gone from the frame.
        s.tickClient(21);
        assertEquals(0, s.frame().getOrDefault(ArcaneRenderTypes.glow(), 0));
    }
}
