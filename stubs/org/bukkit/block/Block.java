// Stand-in for the Bukkit API (stubs/): one block of a world.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;

public interface Block {
    Material getType();

    void setType(Material type);

    Block getRelative(BlockFace face, int distance);

    Location getLocation();

    World getWorld();

    int getX();

    int getY();

    int getZ();

    List<MetadataValue> getMetadata(String key);

    void setMetadata(String key, MetadataValue value);
}
