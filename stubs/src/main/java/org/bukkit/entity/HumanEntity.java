// Stand-in for the game server's API, not the real server: a human, who can click in inventories.
package org.bukkit.entity;

public class HumanEntity extends LivingEntity {
    public HumanEntity() {
        super(EntityType.PLAYER, null);
    }
}
