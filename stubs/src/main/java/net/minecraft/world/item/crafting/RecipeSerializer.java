// Stand-in for Minecraft's RecipeSerializer: recipes are built in code here, so it carries nothing.
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T extends Recipe<?>> {
}
