/*
 * Connects rail-rift arcane machines to Create's portal-track system, so a train on the track in
 * front of one machine can exit at its linked partner in another dimension. tick runs for each
 * machine. It registers a block as a portal-track provider the first time through, then every 20
 * game ticks schedules a block tick on a Create track directly in front of a linked machine.
 * findExit is the callback handed to Create with the inbound track face. It checks that the source
 * machine is a linked rail rift with that track on its outward side, then resolves the linked
 * dimension and loads the target chunk. It returns the track face in front of the target only if
 * the target links back to the source. Because of the single static flag, only the first block
 * passed to register is ever registered.
 */
package ru.talvonex.createarcane.util;

import com.simibubi.create.api.contraption.train.PortalTrackProvider;

import java.util.Objects;

import net.createmod.catnip.math.BlockFace;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

public final class RailRiftLogic {
    private static final TagKey<Block> CREATE_TRACKS = TagKey.create(
            Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("create", "tracks"));
    /**
     * Guarded by the class monitor through the two synchronized methods. Once it is true, later
     * register calls return at once whatever block they pass.
     */
    private static boolean registered;

    private RailRiftLogic() {
    }

    public static void tick(ArcaneMachineBlockEntity machine, ServerLevel level) {
        // Runs before the early return, so registration happens even for unlinked machines and on
        // ticks that do nothing else.
        ensureRegistered(machine);
        // Work happens only when game time is a multiple of 20 and a link exists: at time 40 it
        // proceeds, at 41 it returns.
        if (level.getGameTime() % 20L != 0L || machine.getLinkedPos() == null || machine.getLinkedDimension().isEmpty()) {
            return;
        }
        Direction outward = machine.getFacing();
        BlockPos trackPos = machine.getBlockPos().relative(outward);
        BlockState track = level.getBlockState(trackPos);
        if (track.is(CREATE_TRACKS)) {
            level.scheduleTick(trackPos, track.getBlock(), 1);
        }
    }

    private static synchronized void ensureRegistered(ArcaneMachineBlockEntity machine) {
        register(machine.getBlockState().getBlock());
    }

    public static synchronized void register(Block block) {
        if (registered) {
            return;
        }
        // findExit returns null for every rejected case.
        PortalTrackProvider.REGISTRY.register(block, RailRiftLogic::findExit);
        registered = true;
    }

    private static PortalTrackProvider.Exit findExit(ServerLevel sourceLevel, BlockFace inboundTrack) {
        BlockPos sourcePos = inboundTrack.getConnectedPos();
        // The connected position is the block the inbound face points at, and it must hold a
        // rail-rift machine with both a linked position and a dimension id.
        if (!(sourceLevel.getBlockEntity(sourcePos) instanceof ArcaneMachineBlockEntity source)
                || source.getMachineType() != ArcaneMachineType.RAIL_RIFT
                || source.getLinkedPos() == null || source.getLinkedDimension().isEmpty()) {
            return null;
        }

        Direction sourceOutward = source.getFacing();
        // The track must sit directly on the machine's outward side with its face pointing back at
        // the machine: for a machine facing north, the track is at pos.north() and the face is
        // south.
        if (!inboundTrack.getPos().equals(sourcePos.relative(sourceOutward))
                || inboundTrack.getFace() != sourceOutward.getOpposite()) {
            return null;
        }

        ResourceKey<Level> targetKey = ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.parse(source.getLinkedDimension()));
        // Links inside the same dimension are rejected.
        if (targetKey.equals(sourceLevel.dimension())) {
            return null;
        }
        ServerLevel targetLevel = sourceLevel.getServer().getLevel(targetKey);
        if (targetLevel == null) {
            return null;
        }

        BlockPos targetPos = source.getLinkedPos();
        // Loads the target chunk so that the block entity lookup below can find the partner
        // machine.
        targetLevel.getChunkAt(targetPos);
        // The link must be mutual: the target's linked position equals this source position, and
        // its dimension string equals the source level's id.
        if (!(targetLevel.getBlockEntity(targetPos) instanceof ArcaneMachineBlockEntity target)
                || target.getMachineType() != ArcaneMachineType.RAIL_RIFT
                || target.getLinkedPos() == null
                || !target.getLinkedPos().equals(sourcePos)
                || !Objects.equals(target.getLinkedDimension(), sourceLevel.dimension().location().toString())) {
            return null;
        }

        Direction targetOutward = target.getFacing();
        BlockPos targetTrackPos = targetPos.relative(targetOutward);
        // The exit mirrors the entry: the track in front of the target, faced back toward the
        // target machine.
        return new PortalTrackProvider.Exit(targetLevel,
                new BlockFace(targetTrackPos, targetOutward.getOpposite()));
    }
}
