// Stand-in for Minecraft's MenuScreens: which screen constructor opens each menu type, and opening one for a menu.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type,
                                                                                                    ScreenConstructor<M, U> constructor) {
        // A second registration silently replaces the first here; Minecraft's throws on a
        // duplicate.
        SCREENS.put(type, constructor);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T extends AbstractContainerMenu> ScreenConstructor<T, ?> getConstructor(MenuType<T> type) {
        return (ScreenConstructor<T, ?>) SCREENS.get(type);
    }

    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId, Component title) {
        create(type, minecraft, containerId, title, null);
    }

    // With extra data, the client's menu is read from the buffer as NeoForge's menu types do.
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId, Component title,
                                                                @Nullable net.minecraft.network.RegistryFriendlyByteBuf extraData) {
        ScreenConstructor<T, ?> constructor = getConstructor(type);
        // Throws here; Minecraft's only logs a warning and opens nothing.
        if (constructor == null) throw new IllegalStateException("No screen registered for menu type " + type);
        constructor.fromPacket(title, type, minecraft, containerId, extraData);
    }

    // U is bounded by Screen alone (not also MenuAccess): javac cannot infer an intersection-bounded U for the mod's implicitly typed lambdas.
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        default void fromPacket(Component title, MenuType<T> type, Minecraft minecraft, int containerId,
                                @Nullable net.minecraft.network.RegistryFriendlyByteBuf extraData) {
            Inventory inventory = minecraft.player.getInventory();
            T menu = extraData == null ? type.create(containerId, inventory) : type.create(containerId, inventory, extraData);
            U screen = create(menu, inventory, title);
            minecraft.player.containerMenu = menu;
            minecraft.setScreen(screen);
        }

        U create(T menu, Inventory inventory, Component title);
    }
}
