/*
 * Checks that antimatter ore and the first registered arcane machine drop nothing when broken by
 * an empty hand in survival, and drop the antimatter shard or the machine's own item when broken
 * with an iron pickaxe. The blocks sit on the surface far out at x 100000. breakBlock places a
 * block, breaks it through the player's game mode and returns the items that dropped.
 */
package ru.talvonex.createarcane.harvest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import ru.talvonex.createarcane.CreateArcaneEngineering;
import standin.Host;

class HarvestTest {
    @Test
    void oreAndMachineDropOnlyToAPickaxe() {
        Host.start();
        ServerLevel level = Host.server.overworld();
        ServerPlayer player = Host.serverPlayer;
        // The world-surface height at x 100000, z 0 puts the ore on top of the terrain there.
        BlockPos ore = new BlockPos(100000, level.getHeight(Heightmap.Types.WORLD_SURFACE, 100000, 0), 0);
        BlockPos machine = ore.east(4);
        // The player stands 2.5 blocks east of the ore and 2.5 blocks north, near both the ore and
        // the machine 4 blocks east.
        player.teleportTo(level, ore.getX() + 2.5, ore.getY(), -2.5, 0, 0);
        // With instabuild off the break follows survival rules, so the held tool decides whether
        // anything drops.
        player.getAbilities().instabuild = false;
        Block machineBlock = CreateArcaneEngineering.ARCANE_MACHINES.get(0).get();

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertEquals(List.of(), breakBlock(player, ore, CreateArcaneEngineering.ANTIMATTER_ORE.get()));
        assertEquals(List.of(), breakBlock(player, machine, machineBlock));

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        assertEquals(List.of(CreateArcaneEngineering.ANTIMATTER_SHARD.get()), breakBlock(player, ore, CreateArcaneEngineering.ANTIMATTER_ORE.get()));
        assertEquals(List.of(machineBlock.asItem()), breakBlock(player, machine, machineBlock));
    }

    private static List<Item> breakBlock(ServerPlayer player, BlockPos pos, Block block) {
        ServerLevel level = player.serverLevel();
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        // The break must succeed and leave air even when nothing drops.
        assertTrue(player.gameMode.destroyBlock(pos));
        assertTrue(level.getBlockState(pos).isAir());
        // Each drop found within one block is discarded, so the next call at the same position
        // does not count it again.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).stream().map(e -> {
            e.discard();
            return e.getItem().getItem();
        }).toList();
    }
}
