/*
 * Registers client color handlers for every portable mana source block and item. Tint index 0
 * takes the color of the source's tier, and every other tint index stays opaque white.
 */
package ru.talvonex.createarcane.client;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

import ru.talvonex.createarcane.mana.ManaSourceContent;
import ru.talvonex.createarcane.mana.PortableManaSource;
import ru.talvonex.createarcane.mana.PortableManaSourceBlock;

@EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PortableManaSourceColors {
    private PortableManaSourceColors() {
    }

    /**
     * The tier must be a valid index into COLOR; alpha is forced to full by OR-ing in the top
     * byte, and non-source blocks get opaque white.
     */
    private static int color(Block block) {
        return block instanceof PortableManaSourceBlock source ? 0xff000000 | PortableManaSource.COLOR[source.tier()] : 0xffffffff;
    }

    @SubscribeEvent
    public static void blocks(RegisterColorHandlersEvent.Block event) {
        for (var block : ManaSourceContent.BLOCKS)
            event.register((state, level, pos, tint) -> tint == 0 ? color(state.getBlock()) : 0xffffffff, block.get());
    }

    @SubscribeEvent
    public static void items(RegisterColorHandlersEvent.Item event) {
        for (var item : ManaSourceContent.ITEMS)
            event.register((stack, tint) -> tint == 0 ? color(((BlockItem) stack.getItem()).getBlock()) : 0xffffffff, item.get());
    }
}
