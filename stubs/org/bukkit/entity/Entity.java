// Stand-in for the Bukkit API (stubs/): an entity in a world.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    void remove();

    String getCustomName();

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);
}
