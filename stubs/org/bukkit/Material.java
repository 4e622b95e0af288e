// Stand-in for the Bukkit API (stubs/): the materials that the plug-in and its config.yml name.
package org.bukkit;

public enum Material {
    AIR, BEDROCK, WATER, LAVA, STONE, COBBLESTONE,
    COAL_ORE, IRON_ORE, GOLD_ORE, REDSTONE_ORE, LAPIS_ORE, DIAMOND_ORE, EMERALD_ORE, NETHER_QUARTZ_ORE, ANCIENT_DEBRIS,
    COAL, IRON_INGOT, GOLD_INGOT, REDSTONE, LAPIS_LAZULI, DIAMOND, EMERALD, QUARTZ, NETHERITE_SCRAP,
    ARMOR_STAND, CHEST, CLOCK, EXPERIENCE_BOTTLE, ARROW, FURNACE,
    GOLDEN_HELMET, GOLDEN_CHESTPLATE, GOLDEN_LEGGINGS, GOLDEN_BOOTS, GOLDEN_PICKAXE;

    /** The material of that name, or null when there is none. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
