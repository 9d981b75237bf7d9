// Stand-in for Minecraft's ClientLevel: the client's copy of a level; ticks time, block entities and entities, plays local sounds into the sound manager and counts particles.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level {
    private final ClientChunkCache chunkSource = new ClientChunkCache(this);
    private final RecipeManager recipeManager;
    // How many particles of each type were spawned here.
    public final Map<ParticleType<?>, Integer> particles = new HashMap<>();

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess, DimensionType dimensionType,
                       ChunkGenerator generator, RecipeManager recipeManager) {
        super(dimension, registryAccess, dimensionType, generator, true);
        this.recipeManager = recipeManager;
    }

    @Override
    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    /**
     * Unlike Minecraft's, this tick ignores hasTimeLeft and advances day time regardless of the
     * daylight rule. It also ticks block entities here rather than in tickEntities.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        dayTime++;
        tickBlockEntities();
    }

    @Override
    public void tickEntities() {
        super.tickEntities();
    }

    @Override
    public List<AbstractClientPlayer> players() {
        return getAllEntities().stream().filter(AbstractClientPlayer.class::isInstance).map(AbstractClientPlayer.class::cast).toList();
    }

    /**
     * distanceDelay is ignored here, while Minecraft delays distant sounds by their distance.
     */
    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null)
            minecraft.getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, random, x, y, z));
    }

    /**
     * Nothing is spawned, unlike Minecraft, which hands the particle to the level renderer; the
     * particle is only counted by type.
     */
    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.merge(particle.getType(), 1, Integer::sum);
    }
}
