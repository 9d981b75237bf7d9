// Stand-in for Create's FanProcessingType: what an air current through a catalyst (water, lava, fire, soul fire) does to items and entities.
package com.simibubi.create.content.kinetics.fan.processing;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface FanProcessingType {
    boolean isValidAt(Level level, BlockPos pos);

    boolean canProcess(ItemStack stack, Level level);

    List<ItemStack> process(ItemStack stack, Level level);

    void affectEntity(Entity entity, Level level);

    // The type whose catalyst is at pos, or null.
    static FanProcessingType getAt(Level level, BlockPos pos) {
        for (FanProcessingType type : AllFanProcessingTypes.ALL)
            if (type.isValidAt(level, pos)) return type;
        return null;
    }
}
