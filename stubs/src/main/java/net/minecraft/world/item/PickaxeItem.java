// Stand-in for Minecraft's PickaxeItem: a tool of a tier whose rule is correct for the blocks in minecraft:mineable/pickaxe that its tier may harvest.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class PickaxeItem extends Item {
    private final Tiers tier;

    public PickaxeItem(Tiers tier, Item.Properties properties) {
        super(properties.durability(tier.getUses()));
        this.tier = tier;
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return !tier.isIncorrectForDrops(state) && state.is(BlockTags.MINEABLE_WITH_PICKAXE);
    }
}
