// Stand-in for the Bukkit API (stubs/): a player placing a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event implements Cancellable {
    private final Block placedBlock;

    public BlockPlaceEvent(Block placedBlock) {
        this.placedBlock = placedBlock;
    }

    public Block getBlockPlaced() {
        return placedBlock;
    }
}
