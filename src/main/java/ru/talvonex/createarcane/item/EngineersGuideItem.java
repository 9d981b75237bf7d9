package ru.talvonex.createarcane.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import ru.talvonex.createarcane.client.guide.GuideClient;

/**
 * The engineer's guide; using it opens the guide book.
 */
public final class EngineersGuideItem extends Item {
    public EngineersGuideItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // GuideClient is only reached on the client side, so a dedicated server never loads the
        // client classes behind it.
        if (level.isClientSide) {
            GuideClient.open();
        }
        // sidedSuccess gives SUCCESS on the client, so the hand swings, and CONSUME on the server.
        // The held stack is returned unchanged.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }
}
