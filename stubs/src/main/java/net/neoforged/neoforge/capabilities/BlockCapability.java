// Stand-in for NeoForge's BlockCapability: a capability looked up at a block position; it keeps the providers registered for block entity types.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    private final Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, C, T>>> byBlockEntity = new HashMap<>();

    private BlockCapability(ResourceLocation name) {
        this.name = name;
    }

    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> type) {
        // This stub builds a new capability on every call and ignores the type argument, while
        // NeoForge keeps one capability per name in a registry.
        return new BlockCapability<>(name);
    }

    public ResourceLocation name() {
        return name;
    }

    synchronized void register(BlockEntityType<?> type, ICapabilityProvider<BlockEntity, C, T> provider) {
        byBlockEntity.computeIfAbsent(type, t -> new ArrayList<>()).add(provider);
    }

    // The first provider of the block entity at pos that answers non-null wins.
    @Nullable
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, @Nullable C context) {
        // The state argument is ignored and only block entity providers exist in this stub,
        // whereas NeoForge also consults providers registered for the block itself.
        if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) return null;
        for (ICapabilityProvider<BlockEntity, C, T> provider : byBlockEntity.getOrDefault(blockEntity.getType(), List.of())) {
            T found = provider.getCapability(blockEntity, context);
            if (found != null) return found;
        }
        return null;
    }
}
