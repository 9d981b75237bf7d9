// Stand-in for Minecraft's Util: the game's general helpers and its background worker pool (daemon threads).
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * The background pool has one thread fewer than the processors but at least one, so 8 processors
 * give 7 workers.
 */
public final class Util {
    private static final AtomicInteger WORKERS = new AtomicInteger();
    private static final ExecutorService BACKGROUND = Executors.newFixedThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors() - 1), r -> {
        Thread t = new Thread(r, "Worker-Main-" + WORKERS.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    private Util() {}

    public static <T> T make(T object, Consumer<? super T> init) {
        init.accept(object);
        return object;
    }
    public static ExecutorService backgroundExecutor() { return BACKGROUND; }
    public static String makeDescriptionId(String type, net.minecraft.resources.ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
    public static long getMillis() { return System.nanoTime() / 1_000_000L; }
}
