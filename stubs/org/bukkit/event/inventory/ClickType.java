// Stand-in for the Bukkit API (stubs/): which button clicked a slot.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT
}
