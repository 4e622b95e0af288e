// Stand-in server (stubs/): an armor stand with its equipment, pose and line of sight.
package standin;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public final class StandInArmorStand extends StandInEntity implements ArmorStand, EntityEquipment {
    private final ItemStack[] equipment = new ItemStack[5];
    private boolean small;
    private boolean collidable = true;
    private EulerAngle rightArmPose = new EulerAngle(0, 0, 0);

    public StandInArmorStand(Location location) {
        super(UUID.randomUUID(), location.clone());
    }

    @Override
    public EntityEquipment getEquipment() {
        return this;
    }

    /** At 0 it dies and leaves the world. */
    @Override
    public void setHealth(double health) {
        if (health <= 0) {
            remove();
        }
    }

    @Override
    public void setCollidable(boolean collidable) {
        this.collidable = collidable;
    }

    @Override
    public void setSmall(boolean small) {
        this.small = small;
    }

    @Override
    public void setRightArmPose(EulerAngle pose) {
        rightArmPose = pose;
    }

    /**
     * The first block not in transparent along the way it faces, at its own height, within maxDistance
     * blocks, else the last one reached. Yaw 0 faces +Z, 90 faces -X, 180 -Z and 270 +X.
     */
    @Override
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        double yaw = Math.toRadians(location.getYaw());
        int stepX = (int) Math.round(-Math.sin(yaw));
        int stepZ = (int) Math.round(Math.cos(yaw));
        Block block = null;
        for (int i = 0; i <= maxDistance; i++) {
            block = getWorld().getBlockAt(location.getBlockX() + stepX * i, location.getBlockY(), location.getBlockZ() + stepZ * i);
            if (!transparent.contains(block.getType())) {
                break;
            }
        }
        return block;
    }

    @Override
    public ItemStack getHelmet() {
        return equipment[0];
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        equipment[0] = helmet;
    }

    @Override
    public void setChestplate(ItemStack chestplate) {
        equipment[1] = chestplate;
    }

    @Override
    public void setLeggings(ItemStack leggings) {
        equipment[2] = leggings;
    }

    @Override
    public void setBoots(ItemStack boots) {
        equipment[3] = boots;
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        equipment[4] = item;
    }
}
