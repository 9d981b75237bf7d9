// Stand-in for Create's AllRecipeTypes: Create's recipe types, registered into the recipe type registry when this enum loads.
package com.simibubi.create;

import java.util.Locale;
import java.util.Optional;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public enum AllRecipeTypes {
    CONVERSION, CRUSHING, CUTTING, MILLING, BASIN, MIXING, COMPACTING, PRESSING, SANDPAPER_POLISHING, SPLASHING, HAUNTING,
    DEPLOYING, FILLING, EMPTYING, ITEM_APPLICATION, MECHANICAL_CRAFTING, SEQUENCED_ASSEMBLY;

    private final ResourceLocation id = ResourceLocation.fromNamespaceAndPath(Create.ID, name().toLowerCase(Locale.ROOT));
    /**
     * Only the recipe type is registered here, with no recipe serializer, unlike Create, whose
     * recipe type entries also register and expose a serializer.
     */
    private final RecipeType<?> type = Registry.register(BuiltInRegistries.RECIPE_TYPE, id, new RecipeType<Recipe<?>>() {
        @Override
        public String toString() {
            return id.toString();
        }
    });

    // Loading the enum registers its types.
    public static void register() {
    }

    @SuppressWarnings("unchecked")
    public <R extends Recipe<?>> RecipeType<R> getType() {
        return (RecipeType<R>) type;
    }

    public <I extends RecipeInput, R extends Recipe<I>> Optional<RecipeHolder<R>> find(I inv, Level world) {
        return world.getRecipeManager().getRecipeFor(getType(), inv, world);
    }
}
