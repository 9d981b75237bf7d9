// Stand-in for Minecraft's ServerLevel: a server level that ticks time, weather, scheduled block ticks, block entities and entities, and sends block changes to the client.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    private final long seed;
    private final LongSet forcedChunks = new LongOpenHashSet();
    private int weatherTime;
    private boolean raining;
    private boolean thundering;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, ChunkGenerator generator, long seed) {
        super(dimension, server.registryAccess(), type, generator, false);
        this.server = server;
        this.seed = seed;
        this.chunkSource = new ServerChunkCache(this, generator, seed);
        this.dataStorage = new DimensionDataStorage(server.registryAccess());
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public long getSeed() {
        return seed;
    }

    @Override
    public List<ServerPlayer> players() {
        return getAllEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    public void addDuringTeleport(Entity entity) {
        addFreshEntity(entity);
    }

    public boolean setChunkForced(int x, int z, boolean add) {
        long key = ChunkPos.asLong(x, z);
        boolean changed = add ? forcedChunks.add(key) : forcedChunks.remove(key);
        if (changed) chunkSource.updateChunkForced(new ChunkPos(x, z), add);
        return changed;
    }

    // The count of players close enough (32 blocks) to see the particles.
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        int seen = 0;
        // Nothing is sent and the particle arguments are ignored; players within 32 blocks are
        // only counted.
        for (ServerPlayer p : players()) if (p.distanceToSqr(x, y, z) < 32 * 32) seen++;
        return seen;
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean force, double x, double y, double z,
                                                             int count, double dx, double dy, double dz, double speed) {
        return player.level() == this && player.distanceToSqr(x, y, z) < (force ? 512 * 512 : 32 * 32);
    }

    // The client whose level is this dimension gets the block's state now in this level, then its block entity's own update packet.
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // The game only marks the position changed, and watching players get it later in the tick;
        // here the one local client is updated at once, and the old state, new state and flags are
        // ignored.
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.level == null || !client.level.dimension().equals(dimension())) return;
        client.level.setBlock(pos, getBlockState(pos), Block.UPDATE_ALL);
        BlockEntity be = getBlockEntity(pos);
        Packet<ClientGamePacketListener> packet = be == null ? null : be.getUpdatePacket();
        if (packet != null) packet.handle(client.getConnection());
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        // One countdown stands in for the game's separate clear, rain and thunder timers, and at
        // zero both flags just clear, with no new random weather rolled.
        this.weatherTime = raining || thundering ? weatherTime : clearTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        tickWeather();
        gameTime++;
        // Day time always advances; the game skips this when the daylight cycle rule is off.
        dayTime++;
        runScheduledTicks();
        tickEntities();
        tickBlockEntities();
    }

    private void tickWeather() {
        if (weatherTime > 0 && --weatherTime == 0) raining = thundering = false;
        oRainLevel = rainLevel;
        oThunderLevel = thunderLevel;
        rainLevel = approach(rainLevel, raining);
        thunderLevel = approach(thunderLevel, thundering);
    }

    private static float approach(float value, boolean up) {
        return Math.max(0, Math.min(1, value + (up ? 0.01F : -0.01F)));
    }

    private void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.removeIf(t -> t.at() <= gameTime && due.add(t));
        due.sort(Comparator.comparingLong(ScheduledTick::at).thenComparingLong(ScheduledTick::order));
        for (ScheduledTick t : due) {
            if (t.type() instanceof Block block) {
                BlockState state = getBlockState(t.pos());
                if (state.is(block)) state.tick(this, t.pos(), random);
            } else {
                FluidState fluid = getFluidState(t.pos());
                if (fluid.getType() == (Fluid) t.type()) fluid.tick(this, t.pos());
            }
        }
    }
}
