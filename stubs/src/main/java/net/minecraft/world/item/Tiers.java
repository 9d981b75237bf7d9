// Stand-in for Minecraft's Tiers: the vanilla tool tiers, each with its uses and the level of the needs_*_tool blocks it may harvest.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public enum Tiers {
    WOOD(0, 59),
    STONE(1, 131),
    IRON(2, 250),
    DIAMOND(3, 1561),
    GOLD(0, 32),
    NETHERITE(4, 2031);

    private final int level;
    private final int uses;

    Tiers(int level, int uses) {
        this.level = level;
        this.uses = uses;
    }

    public int getUses() {
        return uses;
    }

    // The vanilla incorrect_for_*_tool tags: a block needing a stone, iron or diamond tool is out of reach of a lower tier.
    boolean isIncorrectForDrops(BlockState state) {
        return state.is(BlockTags.NEEDS_DIAMOND_TOOL) && level < 3 || state.is(BlockTags.NEEDS_IRON_TOOL) && level < 2
            || state.is(BlockTags.NEEDS_STONE_TOOL) && level < 1;
    }
}
