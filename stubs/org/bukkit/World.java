// Stand-in for the Bukkit API (stubs/): a world of blocks and entities.
package org.bukkit;

import java.util.Collection;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    <T extends Entity> T spawn(Location location, Class<T> type);

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    Chunk getChunkAt(Location location);

    Item dropItem(Location location, ItemStack item);
}
