// Stand-in for the game server's API, not the real server: the materials the plug-in and its hunts
// name, and a few that match no task.
package org.bukkit;

public enum Material {
    STONE, COAL_ORE, DIRT,
    BAKED_POTATO, COOKED_CHICKEN,
    COD, SALMON, TROPICAL_FISH, PUFFERFISH, STICK,
    ANVIL, ENCHANTING_TABLE, BREWING_STAND
}
