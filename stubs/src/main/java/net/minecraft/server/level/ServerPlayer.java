// Stand-in for Minecraft's ServerPlayer: a player on the server with its server, a socketless connection, its game mode (right-clicks) and opened menus; teleports move it across levels.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.OptionalInt;
import java.util.Set;
import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private int containerCounter;
    private final Set<Entity> seenEntities = new HashSet<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    @Override public MinecraftServer getServer() { return server; }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    // The game mode is read from the abilities it sets: creative builds instantly; spectators are invulnerable and may not build.
    @Override public boolean isCreative() { return getAbilities().instabuild; }
    /**
     * Minecraft answers this from the game mode; this stub infers it from the abilities, so
     * abilities changed by hand change the answer.
     */
    @Override public boolean isSpectator() { return getAbilities().invulnerable && !getAbilities().mayBuild && !getAbilities().instabuild; }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        teleportTo(level, x, y, z, Set.<RelativeMovement>of(), yRot, xRot);
        setYHeadRot(yRot);
    }

    @Override
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        boolean moved = super.teleportTo(level, x, y, z, relative, yRot, xRot);
        resetFallDistance();
        return moved;
    }

    @Override
    public void tick() {
        super.tick();
        serverLevel().getChunkSource().chunkMap.move(this);
        trackEntities();
    }

    // Entities come into view within their type's tracking range (in chunks, measured along x and z) and leave beyond it.
    private void trackEntities() {
        seenEntities.removeIf(e -> {
            boolean gone = e.isRemoved() || e.level() != level() || !inTrackingRange(e);
            if (gone) e.stopSeenByPlayer(this);
            return gone;
        });
        for (Entity e : serverLevel().getAllEntities()) {
            if (e != this && !seenEntities.contains(e) && inTrackingRange(e)) {
                seenEntities.add(e);
                e.startSeenByPlayer(this);
            }
        }
    }

    private boolean inTrackingRange(Entity e) {
        double range = e.getType().clientTrackingRange() * 16.0;
        return Math.abs(e.getX() - getX()) <= range && Math.abs(e.getZ() - getZ()) <= range;
    }

    // NeoForge's form: the connected client builds its own menu from the extra data and opens its screen.
    public OptionalInt openMenu(MenuProvider provider, java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraData) {
        OptionalInt id = openMenu(provider);
        if (id.isPresent()) net.neoforged.neoforge.network.registration.NetworkRegistry.openMenu(this, containerMenu.getType(), id.getAsInt(), provider.getDisplayName(), extraData);
        return id;
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        // Unlike Minecraft, which closes any menu already open first, this stub replaces the old
        // menu without calling its removed.
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        super.closeContainer();
    }
}
