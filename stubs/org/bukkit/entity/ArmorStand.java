// Stand-in for the Bukkit API (stubs/): an armor stand.
package org.bukkit.entity;

import org.bukkit.util.EulerAngle;

public interface ArmorStand extends LivingEntity {
    void setSmall(boolean small);

    void setRightArmPose(EulerAngle pose);
}
