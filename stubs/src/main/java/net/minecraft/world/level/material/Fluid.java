// Stand-in for Minecraft's Fluid: a fluid type with its FluidState definition, amount, source flag and block form.
package net.minecraft.world.level.material;

import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class Fluid {
    // Which vanilla fluids are in which fluid tag.
    private static final Map<String, Set<String>> TAGS = Map.of(
            "minecraft:water", Set.of("minecraft:water", "minecraft:flowing_water"),
            "minecraft:lava", Set.of("minecraft:lava", "minecraft:flowing_lava"));
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private FluidState defaultFluidState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        createFluidStateDefinition(builder);
        stateDefinition = builder.create(FluidState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
    }

    public StateDefinition<Fluid, FluidState> getStateDefinition() {
        return stateDefinition;
    }

    protected final void registerDefaultState(FluidState state) {
        defaultFluidState = state;
    }

    public final FluidState defaultFluidState() {
        return defaultFluidState;
    }

    public abstract Item getBucket();

    public abstract boolean isSource(FluidState state);

    public abstract int getAmount(FluidState state);

    protected abstract BlockState createLegacyBlock(FluidState state);

    // Fluids do not spread in the stand-in, so a scheduled fluid tick changes nothing.
    protected void tick(Level level, BlockPos pos, FluidState state) {
    }

    protected float getExplosionResistance() {
        return isEmpty() ? 0 : 100;
    }

    protected boolean isEmpty() {
        return false;
    }

    public boolean isSame(Fluid fluid) {
        return fluid == this;
    }

    /**
     * Only the water and lava tags are known here, each holding the still and the flowing fluid,
     * and any other tag gives false, unlike Minecraft, which reads the loaded tag data.
     */
    public boolean is(TagKey<Fluid> tag) {
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(this);
        Set<String> ids = TAGS.get(tag.location().toString());
        return id != null && ids != null && ids.contains(id.toString());
    }

    @Override
    public String toString() {
        return "Fluid{" + BuiltInRegistries.FLUID.getKey(this) + "}";
    }
}
