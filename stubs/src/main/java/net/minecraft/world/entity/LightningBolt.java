// Stand-in for Minecraft's LightningBolt: strikes once on its first tick (entities within 3 blocks take lightning damage and burn), then vanishes.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }
    public void setCause(ServerPlayer cause) { this.cause = cause; }
    public ServerPlayer getCause() { return cause; }

    @Override
    public void tick() {
        baseTick();
        // Unlike the game's bolt, this one hits only on its first tick and sets no fire.
        if (life == 2 && level() instanceof ServerLevel server && !visualOnly) {
            for (Entity e : server.getEntities(this, getBoundingBox().inflate(3.0, 3.0, 3.0), Entity::isAlive)) e.thunderHit(server, this);
        }
        if (--life < 0) discard();
    }
}
