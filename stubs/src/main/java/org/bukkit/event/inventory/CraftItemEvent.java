// Stand-in for the game server's API, not the real server: someone takes the result of a recipe.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent implements Cancellable {
    private final HumanEntity whoClicked;
    private final Recipe recipe;
    private boolean cancelled;

    public CraftItemEvent(HumanEntity whoClicked, Recipe recipe) {
        this.whoClicked = whoClicked;
        this.recipe = recipe;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }
    public Recipe getRecipe() { return recipe; }

    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
