// Stand-in for the Bukkit API (stubs/): a liquid flowing into a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockFromToEvent extends Event implements Cancellable {
    private final Block toBlock;

    public BlockFromToEvent(Block toBlock) {
        this.toBlock = toBlock;
    }

    public Block getToBlock() {
        return toBlock;
    }
}
