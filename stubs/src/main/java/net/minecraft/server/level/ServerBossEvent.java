// Stand-in for Minecraft's ServerBossEvent: a boss bar shown to a set of players; progress is clamped to 0..1.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(UUID.randomUUID(), name, color, overlay); }

    @Override public void setProgress(float progress) { super.setProgress(Mth.clamp(progress, 0.0F, 1.0F)); }
    public void addPlayer(ServerPlayer player) { players.add(player); }
    public void removePlayer(ServerPlayer player) { players.remove(player); }
    /**
     * A copy is returned; the game returns a read-only live view of its player set.
     */
    public Collection<ServerPlayer> getPlayers() { return Set.copyOf(players); }
}
