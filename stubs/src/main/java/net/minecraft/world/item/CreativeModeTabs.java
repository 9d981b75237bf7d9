// Stand-in for Minecraft's CreativeModeTabs: one tab for the game's own items, the search tab and rebuilding every registered tab's contents.
package net.minecraft.world.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;

public final class CreativeModeTabs {
    // The search tab lists every other tab's items; it is built last.
    private static final CreativeModeTab SEARCH = Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace("search"),
            CreativeModeTab.builder().title(Component.translatable("itemGroup.search")).icon(() -> new ItemStack(Items.COMPASS))
                    .displayItems((parameters, output) -> {
                        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB)
                            if (tab != CreativeModeTabs.SEARCH) tab.getDisplayItems().forEach(output::accept);
                    }).build());

    // One tab stands in for the game's own tabs: every minecraft: item but air, in registry order.
    private static final CreativeModeTab VANILLA = Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace("vanilla"),
            CreativeModeTab.builder().title(Component.translatable("itemGroup.vanilla")).icon(() -> new ItemStack(Items.OAK_PLANKS))
                    .displayItems((parameters, output) -> {
                        for (Item item : BuiltInRegistries.ITEM)
                            if (item != Items.AIR && BuiltInRegistries.ITEM.getKey(item).getNamespace().equals("minecraft")) output.accept(item);
                    }).build());

    private CreativeModeTabs() {}

    public static CreativeModeTab searchTab() { return SEARCH; }

    /**
     * Always rebuilds and returns true in this stub; Minecraft returns false and skips the rebuild
     * when the display parameters are unchanged.
     */
    public static boolean tryRebuildTabContents(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider registries) {
        CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(enabledFeatures, hasPermissions, registries);
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB)
            if (tab != SEARCH) tab.buildContents(parameters);
        SEARCH.buildContents(parameters);
        return true;
    }
}
