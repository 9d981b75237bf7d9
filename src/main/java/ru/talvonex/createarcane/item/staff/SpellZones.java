package ru.talvonex.createarcane.item.staff;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

/**
 * Server-side lifecycle of running spells.
 *
 * <p>A spell that plays out over time is a {@link Zone} ticked once per server tick
 * until it reports done or reaches its maximum age, so any number of spells run
 * side by side.
 */
@EventBusSubscriber(modid = "create_arcane_engineering")
public final class SpellZones {
    /** Hard cap on a zone's lifetime in ticks. */
    private static final int MAX_AGE = 20 * 60;

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * This is touched only from server-tick and lifecycle events, so it has no synchronisation.
     */
    private static final List<Running> RUNNING = new ArrayList<>();

    private SpellZones() {
    }

    /**
     * A piece of spell running over time.
     *
     * @return {@code false} while the spell keeps running, {@code true} when it is done.
     */
    @FunctionalInterface
    public interface Zone {
        boolean tick(int age);
    }

    /** Starts a zone; it is first ticked on the next server tick with age 0. */
    public static void start(final Zone zone) {
        RUNNING.add(new Running(zone));
    }

    @SubscribeEvent
    public static void serverTick(final ServerTickEvent.Post event) {
        if (SpellZones.RUNNING.isEmpty()) {
            return;
        }

        // The loop walks a copy, so zones may start new zones, as branches do, or be removed
        // during the pass. New zones first run on the next tick.
        for (final Running running : new ArrayList<>(SpellZones.RUNNING)) {
            final boolean done;
            try {
                done = running.zone.tick(running.age);
            } catch (final RuntimeException exception) {
                // A spell must fail alone; it must not take the server down with it.
                SpellZones.LOGGER.error("Staff spell failed", exception);
                SpellZones.RUNNING.remove(running);
                continue;
            }

            // A zone runs at most MAX_AGE + 1 times, ages 0 to 1200, even if it never reports
            // done.
            if (done || ++running.age > SpellZones.MAX_AGE) {
                SpellZones.RUNNING.remove(running);
            }
        }
    }

    @SubscribeEvent
    public static void serverStopped(final ServerStoppedEvent event) {
        // Running zones hold level references, so they must not outlive the server.
        SpellZones.RUNNING.clear();
    }

    private static final class Running {
        private final Zone zone;
        private int age;

        private Running(final Zone zone) {
            this.zone = zone;
        }
    }
}
