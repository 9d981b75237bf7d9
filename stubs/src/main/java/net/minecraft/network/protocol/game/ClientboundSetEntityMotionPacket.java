// Stand-in for Minecraft's ClientboundSetEntityMotionPacket: an entity id and its new motion, sent to clients.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final Vec3 motion;

    public ClientboundSetEntityMotionPacket(Entity entity) { this(entity.getId(), entity.getDeltaMovement()); }
    /**
     * Motion is kept exactly; the game's packet stores it with limited range and precision.
     */
    public ClientboundSetEntityMotionPacket(int id, Vec3 motion) { this.id = id; this.motion = motion; }

    public int getId() { return id; }
    public double getXa() { return motion.x; }
    public double getYa() { return motion.y; }
    public double getZa() { return motion.z; }
    @Override public void handle(ClientGamePacketListener listener) { listener.handleSetEntityMotion(this); }
}
