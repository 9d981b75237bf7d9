// Stand-in for Minecraft's ServerboundPlayerCommandPacket: a player's entity id and the action it starts or stops, sent to the server.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerboundPlayerCommandPacket implements Packet<ServerGamePacketListener> {
    private final int id;
    private final Action action;

    public ServerboundPlayerCommandPacket(Entity entity, Action action) { this.id = entity.getId(); this.action = action; }

    public int getId() { return id; }
    public Action getAction() { return action; }
    @Override public void handle(ServerGamePacketListener listener) { listener.handlePlayerCommand(this); }

    /**
     * Only one of Minecraft's actions.
     */
    public enum Action {
        START_FALL_FLYING
    }
}
