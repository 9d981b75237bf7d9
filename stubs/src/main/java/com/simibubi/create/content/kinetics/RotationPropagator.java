// Stand-in for Create's RotationPropagator: rebuilds a connected group of kinetic blocks (shaft faces meeting) and hands every member the speed of its first running source.
package com.simibubi.create.content.kinetics;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.simibubi.create.content.kinetics.base.IRotate;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class RotationPropagator {
    public static void handleAdded(Level world, BlockPos pos, KineticBlockEntity addedBE) {
        if (!world.isClientSide) propagate(world, addedBE, null);
    }

    // The removed block entity may still sit in the level: it is left out and each neighbour group is rebuilt.
    public static void handleRemoved(Level world, BlockPos pos, KineticBlockEntity removedBE) {
        if (world.isClientSide) return;
        for (KineticBlockEntity neighbour : connectedNeighbours(world, removedBE))
            if (neighbour != removedBE && !neighbour.isRemoved()) propagate(world, neighbour, removedBE);
    }

    private static void propagate(Level world, KineticBlockEntity start, KineticBlockEntity excluded) {
        Set<KineticBlockEntity> group = new LinkedHashSet<>();
        ArrayDeque<KineticBlockEntity> queue = new ArrayDeque<>();
        group.add(start);
        queue.add(start);
        while (!queue.isEmpty())
            for (KineticBlockEntity next : connectedNeighbours(world, queue.poll()))
                if (next != excluded && group.add(next)) queue.add(next);
        GeneratingKineticBlockEntity source = null;
        for (KineticBlockEntity be : group)
            if (be instanceof GeneratingKineticBlockEntity generator && generator.getGeneratedSpeed() != 0) {
                source = generator;
                break;
            }
        KineticNetwork network = source == null ? null : new KineticNetwork(source.getBlockPos().asLong());
        // Every member gets the source's speed unchanged, with no sign flip or ratio, unlike
        // Create, which scales and reverses speed across gears and breaks a block where two
        // sources conflict.
        float speed = source == null ? 0 : source.getGeneratedSpeed();
        for (KineticBlockEntity be : group) {
            be.attach(speed, source == null ? null : source.getBlockPos(), network);
            if (network != null) network.add(be);
        }
        if (network != null) network.sync();
    }

    private static List<KineticBlockEntity> connectedNeighbours(Level world, KineticBlockEntity be) {
        List<KineticBlockEntity> list = new ArrayList<>();
        BlockPos pos = be.getBlockPos();
        BlockState state = be.getBlockState();
        if (!(state.getBlock() instanceof IRotate rotate)) return list;
        for (Direction face : Direction.values()) {
            BlockPos other = pos.relative(face);
            if (!rotate.hasShaftTowards(world, pos, state, face)
                    || !(world.getBlockEntity(other) instanceof KineticBlockEntity neighbour)) continue;
            BlockState otherState = neighbour.getBlockState();
            if (otherState.getBlock() instanceof IRotate otherRotate
                    && otherRotate.hasShaftTowards(world, other, otherState, face.getOpposite())) list.add(neighbour);
        }
        return list;
    }
}
