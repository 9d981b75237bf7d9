// Stand-in for NeoForge's IEventBus: listeners are added as consumers or @SubscribeEvent methods; post dispatches an event to them.
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener);

    void register(Object target);

    <T extends Event> T post(T event);
}
