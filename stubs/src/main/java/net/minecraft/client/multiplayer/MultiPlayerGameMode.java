// Stand-in for Minecraft's MultiPlayerGameMode: forwards the client's menu button and slot clicks to the menu of the player the server holds.
package net.minecraft.client.multiplayer;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    // The player whose open menu answers clicks: the host points this at the server-side player; by default the local player's menu answers.
    public Supplier<? extends Player> serverPlayer;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.serverPlayer = () -> minecraft.player;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        Player player = serverPlayer.get();
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId == containerId && menu.stillValid(player) && menu.clickMenuButton(player, buttonId)) menu.broadcastChanges();
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        Player target = serverPlayer.get();
        AbstractContainerMenu menu = target.containerMenu;
        if (menu.containerId != containerId) return;
        menu.clicked(slotId, mouseButton, clickType, target);
        menu.broadcastChanges();
    }
}
