// Stand-in for Minecraft's FireChargeItem: the mod only recognises it.
package net.minecraft.world.item;

/**
 * Using it passes here; Minecraft's fire charge lights fires.
 */
public class FireChargeItem extends Item {
    public FireChargeItem(Properties properties) {
        super(properties);
    }
}
