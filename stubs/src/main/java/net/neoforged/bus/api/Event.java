// Stand-in for NeoForge's bus Event: the base of everything posted on an event bus; keeps the cancellation flag.
package net.neoforged.bus.api;

public abstract class Event {
    boolean canceled;
}
