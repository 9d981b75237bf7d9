/*
 * Lets code push mana into a block and read its stored amount and capacity.
 */
package ru.talvonex.createarcane.block.entity;

import java.util.Collection;
import java.util.UUID;

public interface ManaReceiver {
    int addMana(int amount);
    int getMana();
    int getManaCapacity();
    default void setTrustedPlayers(Collection<UUID> players) {}
}
