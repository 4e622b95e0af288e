// Stand-in for the Bukkit API (stubs/): what an entity wears and holds.
package org.bukkit.inventory;

public interface EntityEquipment {
    ItemStack getHelmet();

    void setHelmet(ItemStack helmet);

    void setChestplate(ItemStack chestplate);

    void setLeggings(ItemStack leggings);

    void setBoots(ItemStack boots);

    void setItemInMainHand(ItemStack item);
}
