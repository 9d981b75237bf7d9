// Stand-in for JEI's IJeiHelpers: the helpers handed to plugins, and lookup of known recipe types.
package mezz.jei.api.helpers;

import java.util.Optional;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.resources.ResourceLocation;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();

    Optional<RecipeType<?>> getRecipeType(ResourceLocation recipeUid);
}
