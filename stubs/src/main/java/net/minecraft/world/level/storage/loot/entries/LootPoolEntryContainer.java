// Stand-in for Minecraft's LootPoolEntryContainer: an entry of a loot pool, built by its builder.
package net.minecraft.world.level.storage.loot.entries;

public abstract class LootPoolEntryContainer {
    public abstract static class Builder<T extends Builder<T>> {
        public abstract LootPoolEntryContainer build();
    }
}
