/*
 * Places each multiblock part as the test player would, then ticks the server and reads block
 * states, block entities and chat. The phase projector must turn a wall into a passable projection
 * and later restore it. The relay must join the network and light up while mana flows. The
 * world-shift, restoration and rift cores must keep preview ghosts that vanish when the core is
 * broken. Each test uses its own Lot number, and ghost() is the shared check for preview blocks.
 */
package ru.talvonex.createarcane.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.talvonex.createarcane.CreateArcaneEngineering.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.ArcaneProjectionBlock;
import ru.talvonex.createarcane.block.ArcaneRelayBlock;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import ru.talvonex.createarcane.block.entity.ArcaneRelayBlockEntity;
import ru.talvonex.createarcane.block.entity.InterdimensionalRiftBlockEntity;
import ru.talvonex.createarcane.block.entity.ProjectionBlockEntity;
import ru.talvonex.createarcane.block.entity.TerrainRestorationBlockEntity;
import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;
import ru.talvonex.createarcane.util.ArcaneNetworkUtil;

// The five block classes of block/, each placed by the player and its block entity ticked.
class MultiblockPartsTest {
    /**
     * True when pos holds the world-shift ghost block, which the world-shift, restoration and rift
     * tests all read as their preview.
     */
    private static boolean ghost(Lot lot, BlockPos pos) {
        return lot.level.getBlockState(pos).is(WORLD_SHIFT_GHOST.get());
    }

    @Test
    void phaseWallProjectionLetsThingsThroughAndItsOwnTickPutsTheWallBackOnceTheyLeave() {
        Lot lot = new Lot(0);
        BlockPos wall = lot.at(0, 1, -1);
        lot.level.setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
        // Yaw 180 faces north (-z), so the projector placed at 0,0,0 points toward the stone wall,
        // which is one block north and one block up.
        lot.player.setYRot(180);
        // The machine item list is indexed by the type's ordinal.
        ArcaneMachineBlockEntity projector = lot.place(ARCANE_MACHINE_ITEMS.get(ArcaneMachineType.PHASE_PROJECTOR.ordinal()).get(), lot.at(0, 0, 0));
        projector.addMana(200);
        Pig pig = EntityType.PIG.create(lot.level);
        pig.setNoAi(true);
        pig.moveTo(wall.getX() + 0.5, wall.getY(), wall.getZ() + 0.5, 0, 0);
        lot.level.addFreshEntity(pig);
        lot.tick(12);
        // After 12 ticks the stone has become a projection of kind 2 with no collision, and this
        // projector owns it.
        assertEquals(2, lot.level.getBlockState(wall).getValue(ArcaneProjectionBlock.KIND));
        assertTrue(lot.level.getBlockState(wall).getCollisionShape(lot.level, wall).isEmpty());
        assertTrue(((ProjectionBlockEntity) lot.level.getBlockEntity(wall)).ownedBy(projector.getBlockPos()));

        // A redstone block beside the projector powers it, yet the projection must stay while the
        // pig is still inside it.
        lot.level.setBlock(lot.at(1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        lot.tick(1);
        assertTrue(lot.level.getBlockState(wall).is(ARCANE_PROJECTION.get()), "Kept while the pig stands in it");
        pig.discard();
        // With the pig gone, the projection's own tick puts back the stone it replaced.
        lot.tick(30);
        assertTrue(lot.level.getBlockState(wall).is(Blocks.STONE));
    }

    @Test
    void relayIsOwnedByItsPlacerJoinsTheNetworkOnItsFirstTickAndLightsWhileManaFlows() {
        Lot lot = new Lot(1);
        BlockPos pos = lot.at(0, 0, 0);
        ArcaneRelayBlockEntity relay = lot.place(ARCANE_RELAY_ITEM.get(), pos);
        assertEquals(lot.player.getUUID(), relay.getOwnerUuid());
        // The relay enters the level's known set only after its first tick, not when it is placed.
        lot.tick(1);
        assertTrue(ArcaneRelayBlockEntity.known(lot.level).contains(pos));
        // A flow along a path with the relay in the middle lights it within 4 ticks at light level
        // 12; after 44 more ticks (48 in all) the flow has lapsed and the relay is unpowered.
        ArcaneNetworkUtil.markFlow(lot.level, List.of(lot.at(-9, 0, 0), pos, lot.at(9, 0, 0)));
        lot.tick(4);
        assertTrue(lot.level.getBlockState(pos).getValue(ArcaneRelayBlock.POWERED));
        assertEquals(12, lot.level.getBlockState(pos).getLightEmission());
        lot.tick(44);
        assertFalse(lot.level.getBlockState(pos).getValue(ArcaneRelayBlock.POWERED));
    }

    @Test
    void worldShiftCoreKeepsItsGhostsAnswersClicksAndTakesTheGhostsAwayWhenBroken() {
        Lot lot = new Lot(2);
        BlockPos core = lot.at(0, 0, 0), corner = lot.at(2, 0, 2);
        lot.place(WORLD_SHIFT_CORE_ITEM.get(), core);
        // Ghosts appear as soon as the core is placed, and 2,0,2 is a corner of the preview.
        assertTrue(ghost(lot, corner));
        lot.level.setBlock(corner, Blocks.AIR.defaultBlockState(), 3);
        // A ghost removed by hand is put back within 20 ticks.
        lot.tick(20);
        assertTrue(ghost(lot, corner));
        WorldShiftBlockEntity anchor = lot.place(DESTINATION_ANCHOR_ITEM.get(), lot.at(0, 0, 30));
        // The anchor's preview is 5 blocks wide in x.
        assertEquals(5, anchor.previewSizeX());

        // said() is read for translation keys. A plain click on the core reports status, a plain
        // click on the anchor reports an auto part, and a sneaking click on the core selects the
        // anchor.
        lot.use(ItemStack.EMPTY, core);
        assertTrue(lot.said().contains("world_shift_status"), lot.said());
        lot.use(ItemStack.EMPTY, anchor.getBlockPos());
        assertTrue(lot.said().contains("world_shift_auto_part"), lot.said());
        lot.player.setShiftKeyDown(true);
        lot.use(ItemStack.EMPTY, core);
        assertTrue(lot.said().contains("world_shift_anchor_selected"), lot.said());
        lot.breakBlock(core);
        assertFalse(ghost(lot, corner));
        // The anchor is broken as well, leaving the lot clear.
        lot.breakBlock(anchor.getBlockPos());
    }

    @Test
    void restorationCoreShowsItsGhostsTellsItsOwnerWhatIsMissingAndTakesTheGhostsWithIt() {
        Lot lot = new Lot(3);
        BlockPos core = lot.at(0, 0, 0);
        TerrainRestorationBlockEntity restoration = lot.place(RESTORATION_CORE_ITEM.get(), core);
        // Unlike the world-shift core, these ghosts are checked only after 20 ticks.
        lot.tick(20);
        assertTrue(ghost(lot, lot.at(-1, 0, -1)));
        // Redstone beside the core starts it; because the structure is missing, the owner is told
        // restoration_invalid and the stage stays 0.
        lot.level.setBlock(lot.at(0, 1, 1), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        lot.tick(1);
        assertTrue(lot.said().contains("restoration_invalid"), lot.said());
        assertEquals(0, restoration.stage());
        lot.breakBlock(core);
        assertFalse(ghost(lot, lot.at(-1, 0, -1)));
    }

    @Test
    void riftCoreShowsItsGhostsAndOpensUnstableForItsOwnerWithoutItsStructure() {
        Lot lot = new Lot(4);
        BlockPos core = lot.at(0, 0, 0);
        // The interdimensional projector places a block entity of the same rift class.
        assertTrue(lot.place(INTERDIMENSIONAL_PROJECTOR_ITEM.get(), lot.at(0, 0, -6)) instanceof InterdimensionalRiftBlockEntity);
        lot.place(INFERNAL_RIFT_CORE_ITEM.get(), core);
        assertTrue(ghost(lot, lot.at(0, 0, 2)));
        lot.breakBlock(core);
        assertFalse(ghost(lot, lot.at(0, 0, 2)));

        InterdimensionalRiftBlockEntity rift = lot.place(INFERNAL_RIFT_CORE_ITEM.get(), core);
        // Powered without its structure, the rift still reaches stage 1, but it is unstable and
        // the owner is told so.
        lot.level.setBlock(lot.at(0, 1, 1), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        lot.tick(1);
        assertEquals(1, rift.stage());
        assertTrue(rift.isUnstable());
        assertTrue(lot.said().contains("dimension_rift_unstable"), lot.said());
        // Left charging, the unstable rift would open onto a chaos dimension while the other tests tick the server.
        lot.level.setBlock(core, Blocks.AIR.defaultBlockState(), 3);
    }
}
