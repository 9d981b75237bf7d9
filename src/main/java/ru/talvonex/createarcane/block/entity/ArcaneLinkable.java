/*
 * Contract for blocks that check a player owner and link to a source position.
 */
package ru.talvonex.createarcane.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public interface ArcaneLinkable {
	boolean isOwner(Player player);
	void linkTo(BlockPos source);
	BlockPos getLinkedPos();
}
