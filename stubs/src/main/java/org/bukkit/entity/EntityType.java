// Stand-in for the game server's API, not the real server: the entity types the plug-in and its
// hunts name, and those of players and dropped items.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ITEM, ZOMBIE, SKELETON
}
