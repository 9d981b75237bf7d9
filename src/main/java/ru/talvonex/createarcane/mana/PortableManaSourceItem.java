/*
 * Serves as the block item for one tier and keeps its stored mana in the CUSTOM_DATA component
 * under the block entity's key. The block entity reads that key back when the block is placed. The
 * item shows its fill level as an always-visible bar and as a tooltip line.
 */
package ru.talvonex.createarcane.mana;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

public final class PortableManaSourceItem extends BlockItem {
    private final int tier;

    public PortableManaSourceItem(PortableManaSourceBlock block, Properties properties) {
        super(block, properties);
        // The tier is copied once from the block, so capacity() matches what the placed block
        // entity will use.
        tier = block.tier();
    }

    public int capacity() {
        return PortableManaSource.CAPACITY[tier];
    }

    public static int mana(ItemStack stack) {
        var data = stack.get(DataComponents.CUSTOM_DATA);
        // A missing component or a missing key reads as 0.
        return data == null ? 0 : data.copyTag().getInt(PortableManaSourceBlockEntity.MANA);
    }

    public static void setMana(ItemStack stack, int mana) {
        // Zero or negative amounts remove the component entirely. Positive amounts replace any
        // existing custom data with a tag holding only mana.
        if (mana <= 0) {
            stack.remove(DataComponents.CUSTOM_DATA);
            return;
        }
        CompoundTag tag = new CompoundTag();
        tag.putInt(PortableManaSourceBlockEntity.MANA, mana);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    @Override public boolean isBarVisible(ItemStack stack) { return true; }
    @Override public int getBarWidth(ItemStack stack) {
        // A full bar is 13 pixels wide. 5,000 of 10,000 gives 6.5, which rounds to 7. Anything
        // over capacity is capped at 13.
        return Math.round(13.0F * Math.min(1.0F, mana(stack) / (float) capacity()));
    }
    @Override public int getBarColor(ItemStack stack) { return 0xB77BFF; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Both numbers use grouping separators from the default locale, for example 10,000.
        tooltip.add(Component.translatable("tooltip.create_arcane_engineering.portable_mana",
                        String.format("%,d", mana(stack)), String.format("%,d", capacity()))
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.translatable("tooltip.create_arcane_engineering.portable_mana.hint")
                .withStyle(ChatFormatting.GRAY));
    }
}
