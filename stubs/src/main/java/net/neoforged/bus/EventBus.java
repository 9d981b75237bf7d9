// Stand-in for NeoForge's event bus implementation: dispatches a posted event to every listener of its class or a superclass, in priority order, skipping listeners that do not receive canceled events once it is canceled.
package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Object> call) {
    }

    private static final class Probe extends Event {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        // The event type is found by calling the listener once with a Probe event and reading the
        // class from the ClassCastException message. NeoForge instead resolves it from the
        // lambda's generic signature and never runs the listener while adding it.
        addListener(EventPriority.NORMAL, false, eventType(listener), listener);
    }

    @Override
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        addListener(EventPriority.NORMAL, false, type, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, priority, receiveCanceled, (Consumer<Object>) (Consumer<?>) listener));
        listeners.sort(Comparator.comparing(Listener::priority)); // stable: same priority keeps the order of addition
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics) continue;
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + method);
            method.setAccessible(true);
            Object receiver = statics ? null : target;
            addListener(subscribe.priority(), subscribe.receiveCanceled(), method.getParameterTypes()[0].asSubclass(Event.class), event -> {
                try {
                    method.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Override
    public <T extends Event> T post(T event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = List.copyOf(listeners);
        }
        for (Listener listener : snapshot) {
            if (!listener.type().isInstance(event)) continue;
            if (event instanceof ICancellableEvent c && c.isCanceled() && !listener.receiveCanceled()) continue;
            listener.call().accept(event);
        }
        return event;
    }

    // A lambda keeps no generic type, but its generated class casts the argument to the declared event
    // class before the body runs; feeding it a foreign event makes that cast name the class.
    @SuppressWarnings("unchecked")
    private static <T extends Event> Class<T> eventType(Consumer<T> listener) {
        try {
            ((Consumer<Object>) (Consumer<?>) listener).accept(new Probe());
        } catch (ClassCastException e) {
            String message = String.valueOf(e.getMessage());
            int start = message.indexOf("cannot be cast to class ");
            if (start >= 0) {
                start += "cannot be cast to class ".length();
                int end = message.indexOf(' ', start);
                String name = end < 0 ? message.substring(start) : message.substring(start, end);
                try {
                    return (Class<T>) Class.forName(name, false, listener.getClass().getClassLoader());
                } catch (ClassNotFoundException ignored) {
                    // falls through to the error below
                }
            }
        }
        throw new IllegalArgumentException("Cannot find the event type of " + listener + "; pass it explicitly");
    }
}
