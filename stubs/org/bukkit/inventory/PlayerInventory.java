// Stand-in for the Bukkit API (stubs/): a player's inventory with the stack held in the main hand.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
