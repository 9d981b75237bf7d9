// Stand-in for JEI's IRecipeSlotsView: the laid-out slots of a recipe, handed to the category's draw.
package mezz.jei.api.gui.ingredient;

/**
 * Has no methods here, unlike JEI's, which lists the slot views.
 */
public interface IRecipeSlotsView {
}
