/*
 * Adds guide text to the tooltips of this mod's items on the client. For any item whose registry
 * namespace is the mod's and whose guide translation key exists, the handler adds a grey hint line
 * unless Shift is held. While Shift is held, it instead word-wraps the translated guide into gold
 * lines.
 */
package ru.talvonex.createarcane.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "create_arcane_engineering", value = Dist.CLIENT)
public final class MachineTooltips {
    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        // Items from other mods or from vanilla leave the tooltip untouched.
        if (!id.getNamespace().equals("create_arcane_engineering")) return;

        String key = "guide.create_arcane_engineering." + id.getPath();
        // Items without a guide entry in the loaded language get no extra lines at all, not even
        // the Shift hint.
        if (I18n.exists(key)) {
            if (!Screen.hasShiftDown()) {
                event.getToolTip().add(Component.translatable("tooltip.create_arcane_engineering.shift").withStyle(ChatFormatting.DARK_GRAY));
                return;
            }

            // Word-wrap the guide text at 52 characters per line
            StringBuilder line = new StringBuilder();
            for (String word : I18n.get(key).split(" ")) {
                // The +1 counts the space that would join the word. At 50 characters, a
                // 2-character word gives 53 and flushes the line first. A single word longer than
                // 52 is never split: it is added to an empty line.
                if (!line.isEmpty() && line.length() + 1 + word.length() > 52) {
                    event.getToolTip().add(Component.literal(line.toString()).withStyle(ChatFormatting.GOLD));
                    line.setLength(0);
                }
                if (!line.isEmpty()) line.append(' ');
                line.append(word);
            }
            // Flushes the last partial line, which the loop leaves in the builder.
            if (!line.isEmpty()) event.getToolTip().add(Component.literal(line.toString()).withStyle(ChatFormatting.GOLD));
        }
    }
}
