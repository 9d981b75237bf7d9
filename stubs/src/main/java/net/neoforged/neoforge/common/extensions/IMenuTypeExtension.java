// Stand-in for NeoForge's IMenuTypeExtension: makes menu types whose client side is built from the extra data the server wrote when opening.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.IContainerFactory;

public interface IMenuTypeExtension<T> {
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        // Passes an empty feature flag set, where NeoForge passes the default flags.
        return new MenuType<>(factory, FeatureFlagSet.of());
    }
}
