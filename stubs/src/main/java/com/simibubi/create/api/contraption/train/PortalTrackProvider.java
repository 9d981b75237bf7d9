// Stand-in for Create's PortalTrackProvider: per portal block, finds where a train track entering it comes out.
package com.simibubi.create.api.contraption.train;

import com.simibubi.create.api.registry.SimpleRegistry;
import net.createmod.catnip.math.BlockFace;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

@FunctionalInterface
public interface PortalTrackProvider {
    SimpleRegistry<Block, PortalTrackProvider> REGISTRY = SimpleRegistry.create();

    Exit findExit(ServerLevel level, BlockFace face);

    // The inbound face points from the track into the portal block; null when there is no exit.
    static Exit getOtherSide(ServerLevel level, BlockFace inboundTrack) {
        PortalTrackProvider provider = REGISTRY.get(level.getBlockState(inboundTrack.getConnectedPos()).getBlock());
        return provider == null ? null : provider.findExit(level, inboundTrack);
    }

    record Exit(ServerLevel level, BlockFace face) {
    }
}
