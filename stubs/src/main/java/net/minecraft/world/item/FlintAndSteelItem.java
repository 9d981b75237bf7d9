// Stand-in for Minecraft's FlintAndSteelItem: the mod only recognises it.
package net.minecraft.world.item;

/**
 * Using it passes here; Minecraft's lights fires.
 */
public class FlintAndSteelItem extends Item {
    public FlintAndSteelItem(Properties properties) {
        super(properties);
    }
}
