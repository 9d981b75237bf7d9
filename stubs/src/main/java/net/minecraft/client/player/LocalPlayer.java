// Stand-in for Minecraft's LocalPlayer: the player this client controls; closing its menu also closes the one the server holds.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public void closeContainer() {
        Minecraft minecraft = Minecraft.getInstance();
        Player server = minecraft == null ? null : minecraft.gameMode.serverPlayer.get();
        if (server != null && server != this) server.closeContainer();
        super.closeContainer();
    }
}
