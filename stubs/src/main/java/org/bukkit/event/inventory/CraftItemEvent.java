// Stand-in for the game server's API, not the real server: someone takes the result of a recipe.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent {
    private final HumanEntity whoClicked;
    private final Recipe recipe;

    public CraftItemEvent(HumanEntity whoClicked, Recipe recipe) {
        this.whoClicked = whoClicked;
        this.recipe = recipe;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }
    public Recipe getRecipe() { return recipe; }
}
