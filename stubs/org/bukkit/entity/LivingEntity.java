// Stand-in for the Bukkit API (stubs/): an entity with health, equipment and a line of sight.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.EntityEquipment;

public interface LivingEntity extends Entity {
    EntityEquipment getEquipment();

    void setHealth(double health);

    void setCollidable(boolean collidable);

    Block getTargetBlock(Set<Material> transparent, int maxDistance);
}
