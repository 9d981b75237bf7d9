// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it, with its skin; game mode is read from its abilities.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
    }

    @Override
    public boolean isCreative() {
        return getAbilities().instabuild;
    }

    @Override
    public boolean isSpectator() {
        return getAbilities().invulnerable && !getAbilities().mayBuild && !getAbilities().instabuild;
    }

    // The default skin: slim or wide arms picked from the player's uuid.
    public PlayerSkin getSkin() {
        boolean slim = (getUUID().hashCode() & 1) == 1;
        String kind = slim ? "slim" : "wide";
        return new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/" + kind + "/steve.png"),
                slim ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE);
    }
}
