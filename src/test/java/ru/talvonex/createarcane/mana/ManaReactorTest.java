/*
 * Drives one mana reactor from startup to detonation: it stays idle on too little mana, then spins
 * and burns mana, and once filled to capacity it overloads, warns players and finally blows up.
 * warningVertices measures the client side of the warning by counting what render handlers draw.
 */
package ru.talvonex.createarcane.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.ManaReactorBlockEntity;
import standin.Host;

class ManaReactorTest {
    // What the client draws of the reactor warnings it holds, in vertices.
    static int warningVertices() {
        Camera camera = new Camera();
        camera.setPosition(Host.client.player.position());
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        int before = buffers.drawn.values().stream().mapToInt(Integer::intValue).sum();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, new PoseStack(), new Matrix4f(), new Matrix4f(), new DeltaTracker.DefaultValue(0), camera));
        return buffers.drawn.values().stream().mapToInt(Integer::intValue).sum() - before;
    }

    @Test
    void reactorRunsOnManaThenOverloadsWarnsAndDetonates() {
        ManaRig rig = new ManaRig(16000);
        // The client's player goes 3000 blocks west, yet must still get the darkness and the
        // warning.
        Runnable back = rig.borrowClientPlayer(-3000, 0, 0);
        try {
            ManaReactorBlockEntity reactor = rig.place(CreateArcaneEngineering.MANA_REACTOR_ITEM.get(), rig.origin);
            // 19 mB is too little: the reactor neither spins nor burns.
            rig.tank(rig.origin).fill(ManaRig.mana(19), FluidAction.EXECUTE);
            ManaRig.tick(2);
            assertEquals(0, reactor.getSpeed());
            assertEquals(19, reactor.getMana());
            rig.tank(rig.origin).fill(ManaRig.mana(981), FluidAction.EXECUTE);
            ManaRig.tick(5);
            assertEquals(256, reactor.getSpeed());
            assertEquals(4096, reactor.getOrCreateNetwork().calculateCapacity());
            // Speed 256 and mana 1000 - 5 * 20 = 900 mean 20 mB burned in each of the 5 ticks.
            assertEquals(1000 - 5 * 20, reactor.getMana());

            int before = warningVertices();
            // Fills by CAPACITY on top of what is left; the reading below expects exactly one more
            // 20 mB burn afterwards.
            rig.tank(rig.origin).fill(ManaRig.mana(ManaReactorBlockEntity.CAPACITY), FluidAction.EXECUTE);
            // One tick short of detonation; the single tick further down completes it.
            ManaRig.tick(ManaReactorBlockEntity.OVERLOAD_DURATION - 1);
            assertTrue(reactor.isOverloading());
            assertEquals(ManaReactorBlockEntity.CAPACITY - 20, reactor.getMana(), "no burn while overloading");
            assertTrue(Host.serverPlayer.hasEffect(MobEffects.DARKNESS));
            assertTrue(warningVertices() > before, "the warning reaches the client");

            Pig pig = EntityType.PIG.create(rig.level);
            // A pig with its AI left on, 10 blocks east of the reactor.
            pig.moveTo(rig.origin.getX() + 10.5, rig.origin.getY(), 0.5, 0, 0);
            rig.level.addFreshEntity(pig);
            ManaRig.tick(1);
            assertTrue(rig.level.getBlockState(rig.origin).isAir());
            assertFalse(pig.isAlive(), "the shockwave starts");
            assertTrue(rig.level.getBlockState(rig.origin.below()).isAir(), "the crater starts");
        } finally {
            back.run();
        }
    }
}
