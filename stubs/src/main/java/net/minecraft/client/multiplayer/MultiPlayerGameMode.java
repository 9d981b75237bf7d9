// Stand-in for Minecraft's MultiPlayerGameMode: the client's item use, and its menu button and slot clicks forwarded to the menu of the player the server holds.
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

    // The client's right-click with an item: the stack's use runs on the client's level first, then the server's player uses the stack
    // in its own hand, as the use-item packet makes it do.
    public net.minecraft.world.InteractionResult useItem(Player player, net.minecraft.world.InteractionHand hand) {
        // No spectator check here; Minecraft returns PASS for spectators before using the item.
        net.minecraft.world.item.ItemStack stack = player.getItemInHand(hand);
        if (player.getCooldowns().isOnCooldown(stack.getItem())) return net.minecraft.world.InteractionResult.PASS;
        net.minecraft.world.InteractionResultHolder<net.minecraft.world.item.ItemStack> result = stack.use(player.level(), player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
        if (serverPlayer.get() instanceof net.minecraft.server.level.ServerPlayer server && server != player)
            server.gameMode.useItem(server, server.level(), server.getItemInHand(hand), hand);
        return result.getResult();
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        Player target = serverPlayer.get();
        AbstractContainerMenu menu = target.containerMenu;
        if (menu.containerId != containerId) return;
        menu.clicked(slotId, mouseButton, clickType, target);
        menu.broadcastChanges();
    }
}
