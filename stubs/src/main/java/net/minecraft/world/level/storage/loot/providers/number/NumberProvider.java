// Stand-in for Minecraft's NumberProvider: a number a loot table reads, such as a pool's roll count.
package net.minecraft.world.level.storage.loot.providers.number;

public interface NumberProvider {
}
