// Stand-in for Create's TransportedItemStack: a stack riding a belt or depot, with its position, locks and fan processing progress.
package com.simibubi.create.content.kinetics.belt.transport;

import com.simibubi.create.content.kinetics.fan.processing.FanProcessingType;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public class TransportedItemStack {
    public ItemStack stack;
    public float beltPosition;
    public float sideOffset;
    public Direction insertedFrom;
    public boolean locked;
    public boolean lockedExternally;
    public FanProcessingType processedBy;
    public int processingTime;

    public TransportedItemStack(ItemStack stack) {
        this.stack = stack;
    }

    public void clearFanProcessingData() {
        processedBy = null;
        processingTime = 0;
    }

    public TransportedItemStack copy() {
        TransportedItemStack copy = new TransportedItemStack(stack.copy());
        copy.beltPosition = beltPosition;
        copy.sideOffset = sideOffset;
        copy.insertedFrom = insertedFrom;
        copy.locked = locked;
        copy.lockedExternally = lockedExternally;
        copy.processedBy = processedBy;
        copy.processingTime = processingTime;
        return copy;
    }
}
