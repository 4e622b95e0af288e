// Stand-in for the Bukkit API (stubs/): an inventory of fixed slots.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Location;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    ItemStack[] getContents();

    void setContents(ItemStack[] items);

    Location getLocation();
}
