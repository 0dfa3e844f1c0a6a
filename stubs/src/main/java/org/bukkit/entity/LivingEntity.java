// Stand-in for the game server's API, not the real server: a mob or a player, and who killed it.
package org.bukkit.entity;

public class LivingEntity extends Entity {
    private final Player killer;

    /** killer is null when it died of anything but a player. */
    public LivingEntity(EntityType type, Player killer) {
        super(type);
        this.killer = killer;
    }

    public Player getKiller() {
        return killer;
    }
}
