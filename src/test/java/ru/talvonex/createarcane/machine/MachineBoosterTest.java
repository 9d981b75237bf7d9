/*
 * Checks two ways a machine boosts a nearby arcane block. A barrier amplifier, sneak-tuned before
 * the barrier, must link to it and report status "booster", and the barrier's saved data must then
 * hold an AmplifierBonus of 10. A teleport accelerator placed beside one of two equally fed rift
 * anchors must make that anchor charge faster over the same five ticks.
 */
package ru.talvonex.createarcane.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneBarrierBlockEntity;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import ru.talvonex.createarcane.block.entity.RiftAnchorBlockEntity;

class MachineBoosterTest {
    @Test
    void tunerLinksAnAmplifierToABarrierThatThenCountsIt() {
        Rig rig = new Rig(14);
        BlockPos barrierPos = rig.at(0, 0, 0);
        ArcaneBarrierBlockEntity barrier = rig.place(CreateArcaneEngineering.ARCANE_BARRIER_ITEM.get(), barrierPos, Direction.NORTH);
        barrier.addMana(500);
        // The amplifier stands 20 blocks east of the barrier, and the link must still form at that
        // distance.
        ArcaneMachineBlockEntity amplifier = rig.place(ArcaneMachineType.BARRIER_AMPLIFIER, rig.at(20, 0, 0), Direction.NORTH, 500);
        rig.tick(1);
        // Sneak-tuning the amplifier first and the barrier second makes the amplifier the side
        // that holds the link.
        rig.tune(rig.owner, amplifier.getBlockPos(), true);
        rig.tune(rig.owner, barrierPos, true);
        assertEquals(barrierPos, amplifier.getLinkedPos());
        assertEquals("booster", amplifier.status);
        // The bonus is checked through the tag the barrier saves.
        CompoundTag saved = barrier.saveWithoutMetadata(rig.level.registryAccess());
        assertEquals(10, saved.getInt("AmplifierBonus"));
    }

    @Test
    void activeAcceleratorNearARiftAnchorAddsToItsCharge() {
        Rig rig = new Rig(15);
        RiftAnchorBlockEntity near = rig.place(CreateArcaneEngineering.RIFT_ANCHOR_ITEM.get(), rig.at(0, 0, 0), Direction.NORTH);
        RiftAnchorBlockEntity far = rig.place(CreateArcaneEngineering.RIFT_ANCHOR_ITEM.get(), rig.at(12, 0, 0), Direction.NORTH);
        near.addMana(100);
        far.addMana(100);
        // The accelerator sits 3 east and 2 south of the near anchor, about 3.6 blocks away. The
        // far anchor is about 9.2 blocks from it: 9 east and 2 north.
        rig.place(ArcaneMachineType.TELEPORT_ACCELERATOR, rig.at(3, 0, 2), Direction.NORTH, 100);
        rig.tune(rig.owner, near.getBlockPos(), true);
        rig.tune(rig.owner, far.getBlockPos(), true);
        rig.tick(5);
        assertEquals(40, near.chargePercent());
        // Both anchors began with 100 mana, so after five ticks the near anchor's 40 percent is
        // twice the far anchor's 20.
        assertEquals(20, far.chargePercent());
    }
}
