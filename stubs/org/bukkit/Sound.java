// Stand-in for the Bukkit API (stubs/): the sounds that the plug-in and its config.yml name.
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_OPEN, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_VILLAGER_NO
}
