// Stand-in for the game server's API, not the real server: a block is placed.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockPlaceEvent {
    private final Block blockPlaced;

    public BlockPlaceEvent(Block blockPlaced) {
        this.blockPlaced = blockPlaced;
    }

    public Block getBlockPlaced() {
        return blockPlaced;
    }
}
