// Stand-in server (stubs/): what every entity has: an id, a place and a custom name.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public class StandInEntity implements Entity {
    private final UUID uniqueId;
    protected Location location;
    private String customName;
    private boolean customNameVisible;

    public StandInEntity(UUID uniqueId, Location location) {
        this.uniqueId = uniqueId;
        this.location = location;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    /** A copy: changing it does not move the entity. */
    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Always returns true in this stub and moves the entity at once, while Bukkit's teleport can
     * return false, as for a removed entity.
     */
    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    @Override
    public void remove() {
        ((StandInWorld) getWorld()).getEntities().remove(this);
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        customNameVisible = flag;
    }
}
