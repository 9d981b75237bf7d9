// Stand-in for Create's FanProcessing: counts down the processing time of an item in an air current, then replaces it with its outputs.
package com.simibubi.create.content.kinetics.fan.processing;

import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour.TransportedResult;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FanProcessing {
    // Ticks an air current needs per 16 items of a stack (Create's default fan processing time).
    public static final int PROCESSING_TIME = 150;

    // True when the entity's item was replaced.
    public static boolean applyProcessing(ItemEntity entity, FanProcessingType type) {
        Level level = entity.level();
        CompoundTag data = entity.getPersistentData().getCompound("CreateData");
        CompoundTag processing = data.getCompound("Processing");
        String typeName = String.valueOf(AllFanProcessingTypes.ALL.indexOf(type));
        if (!type.canProcess(entity.getItem(), level)) {
            data.remove("Processing");
            entity.getPersistentData().put("CreateData", data);
            return false;
        }
        if (!processing.getString("Type").equals(typeName)) {
            processing.putString("Type", typeName);
            processing.putInt("Time", time(entity.getItem()));
        }
        int left = processing.getInt("Time") - 1;
        processing.putInt("Time", left);
        data.put("Processing", processing);
        entity.getPersistentData().put("CreateData", data);
        if (left > 0) return false;
        data.remove("Processing");
        List<ItemStack> outputs = type.process(entity.getItem(), level);
        if (outputs == null) return false;
        if (outputs.isEmpty()) {
            entity.discard();
            return true;
        }
        entity.setItem(outputs.get(0));
        for (ItemStack extra : outputs.subList(1, outputs.size())) {
            ItemEntity spawned = new ItemEntity(level, entity.getX(), entity.getY(), entity.getZ(), extra);
            spawned.setDeltaMovement(entity.getDeltaMovement());
            level.addFreshEntity(spawned);
        }
        return true;
    }

    public static TransportedResult applyProcessing(TransportedItemStack transported, Level level, FanProcessingType type) {
        if (!type.canProcess(transported.stack, level)) return TransportedResult.doNothing();
        if (transported.processedBy != type) {
            transported.processedBy = type;
            transported.processingTime = time(transported.stack);
        }
        if (transported.processingTime-- > 1) return TransportedResult.doNothing();
        List<ItemStack> outputs = type.process(transported.stack, level);
        if (outputs == null) return TransportedResult.doNothing();
        List<TransportedItemStack> converted = new ArrayList<>();
        for (ItemStack output : outputs) {
            TransportedItemStack next = transported.copy();
            next.stack = output;
            next.clearFanProcessingData();
            converted.add(next);
        }
        return TransportedResult.convertTo(converted);
    }

    private static int time(ItemStack stack) {
        // The time per 16 items is fixed at 150 ticks in this stub, while Create reads it from its
        // server config (default 150), so a changed config has no effect here; a stack of 17 gets
        // ((17 - 1) / 16 + 1) * 150 + 1 = 301 ticks.
        return ((stack.getCount() - 1) / 16 + 1) * PROCESSING_TIME + 1;
    }
}
