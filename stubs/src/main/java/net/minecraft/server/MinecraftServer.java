// Stand-in for Minecraft's MinecraftServer: holds the levels by dimension key and the player list; tickServer ticks every level and runs queued tasks.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer implements Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread serverThread = Thread.currentThread();
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager;
    private PlayerList playerList;
    private int tickCount;

    public MinecraftServer(RegistryAccess registryAccess, RecipeManager recipeManager) {
        this.registryAccess = registryAccess;
        this.recipeManager = recipeManager;
    }

    public void addLevel(ServerLevel level) {
        levels.put(level.dimension(), level);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void setPlayerList(PlayerList playerList) {
        this.playerList = playerList;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        // Queued tasks run once at the start of each tick here; the game's server also runs them
        // between ticks while it waits.
        runAllTasks();
        for (ServerLevel level : levels.values().toArray(ServerLevel[]::new)) level.tick(hasTimeLeft);
        // Only the Post tick event is posted; NeoForge's server also posts ServerTickEvent.Pre
        // before ticking the levels.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    private void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    // On the server thread a task runs at once; from other threads it waits for the next tick.
    @Override
    public void execute(Runnable task) {
        if (isSameThread()) task.run();
        else tasks.add(task);
    }
}
