/*
 * Persists minions to minionData.yml in the plugin's data folder and restores them on load. create
 * must run first, since it sets the static file and configuration that load, save and delete use.
 * Each minion is one numbered top-level section holding its location, stand and owner UUIDs, stats
 * and the contents of each chest inventory. load rebuilds Minion objects by finding their armor
 * stands in the world and adds to the owned-minion counts; save rewrites the whole configuration
 * from the minion map.
 */
package ca.torsania.FileHandlers;

import ca.torsania.MinionMiner;
import ca.torsania.Models.Minion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MinionMinerData {
    private MinionMiner plugin;
    /**
     * Static, so every instance shares the file and configuration set by the last create call.
     */
    private static File dataFile;
    private static FileConfiguration dataFileConfig;

    public MinionMinerData(MinionMiner plugin) {
        this.plugin = plugin;
    }

    public void create() {
        dataFile = new File(Bukkit.getServer().getPluginManager().getPlugin("MinionMiner").getDataFolder(), "minionData.yml");
        // A missing file is created empty, making the data folder first, so loadConfiguration has
        // a file to read.
        if (!dataFile.exists()) {
            try {
                Bukkit.getServer().getPluginManager().getPlugin("MinionMiner").getDataFolder().mkdir();
                dataFile.createNewFile();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        dataFileConfig = YamlConfiguration.loadConfiguration(dataFile);
    }

    public void load() {
        int loaded = 0;
        // Each top-level key is one saved minion; the key is only the counter written by save.
        for (String key : dataFileConfig.getConfigurationSection("").getKeys(false)) {
            String world = dataFileConfig.getString(key + ".location.World");
            String x = dataFileConfig.getString(key + ".location.X");
            String y = dataFileConfig.getString(key + ".location.Y");
            String z = dataFileConfig.getString(key + ".location.Z");
            int yaw = dataFileConfig.getInt(key + ".location.Yaw");
            int pitch = dataFileConfig.getInt(key + ".location.Pitch");
            UUID uuid = UUID.fromString(Objects.requireNonNull(dataFileConfig.getString(key + ".UUID")));
            UUID owner = UUID.fromString(Objects.requireNonNull(dataFileConfig.getString(key + ".Owner")));
            ArmorStand armorStand = null;
            double mineDelay = dataFileConfig.getDouble(key + ".mineDelay");
            int fortune = dataFileConfig.getInt(key + ".fortune");
            int multiplier = dataFileConfig.getInt(key + ".multiplier");
            int chestCount = dataFileConfig.getInt(key + ".chestCount");
            int range = dataFileConfig.getInt(key + ".range");
            boolean autoSmelt = dataFileConfig.getBoolean(key + ".autoSmelt");
            Location location = new Location(Bukkit.getWorld(world), Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(z), yaw, pitch);
            List<Inventory> inventoryList = new ArrayList<>();
            // The chunk is loaded first so the minion's armor stand exists as an entity for the
            // nearby search.
            location.getWorld().getChunkAt(location).load();
            // Searches a 5-block box around the saved location for the stand whose UUID matches
            // the saved one.
            List<Entity> entityList = (List<Entity>) Bukkit.getWorld(world).getNearbyEntities(location, 5, 5, 5);
            for (int i = 0; i < chestCount; i++) {
                Inventory inventory = Bukkit.createInventory(null, 54, "INVENTORY #" + (i + 1));
                // Each chest becomes a 54-slot inventory filled from its numbered entry under
                // Inventory; the saved contents come back as a List and are turned into the array
                // setContents takes.
                ItemStack[] savedInventory = ((List<ItemStack>) dataFileConfig.get(key + ".Inventory." + i)).toArray(new ItemStack[0]);
                inventory.setContents(savedInventory);
                inventoryList.add(inventory);
            }
            if (entityList.size() > 0) {
                for (Entity entity : entityList) {
                    if (entity instanceof ArmorStand) {
                        ArmorStand oldMinion = (ArmorStand) entity;
                        if (oldMinion.getUniqueId().equals(uuid)) {
                            loaded++;
                            armorStand = oldMinion;
                            Minion minion = new Minion(armorStand.getUniqueId(), owner, armorStand, inventoryList, location, mineDelay, fortune, multiplier, chestCount, range, autoSmelt);
                            plugin.getMinionHashMap().put(armorStand.getUniqueId(), minion);
                        }
                    }
                }
            }
            // A minion whose stand was not found is skipped: it is neither in the map nor in the
            // owner's count, so the next save, which writes only the map, leaves it out.
            if (armorStand == null)
                continue;
            // The owner's count goes up by one per restored minion, e.g. two found stands for one
            // owner add 2.
            if (!plugin.getOwnedMinions().containsKey(owner))
                plugin.getOwnedMinions().put(owner, 1);
            else
                plugin.getOwnedMinions().put(owner, plugin.getOwnedMinions().get(owner) + 1);
        }
        Bukkit.getLogger().info("LOADED " + loaded + " MINIONS FROM DATA FILE");
    }

    public void save() {
        // Numbers the sections 0, 1, 2 in map iteration order and ends as the count logged below.
        int id = 0;
        // Start from an empty configuration, so that minions gone since the last save are not written back
        dataFileConfig = new YamlConfiguration();
        try {
            for (Minion minion : plugin.getMinionHashMap().values()) {
                dataFileConfig.set(id + ".location.World", minion.getLocation().getWorld().getName());
                dataFileConfig.set(id + ".location.X", minion.getLocation().getX());
                dataFileConfig.set(id + ".location.Y", minion.getLocation().getY());
                dataFileConfig.set(id + ".location.Z", minion.getLocation().getZ());
                dataFileConfig.set(id + ".location.Yaw", minion.getLocation().getYaw());
                dataFileConfig.set(id + ".location.Pitch", minion.getLocation().getPitch());
                dataFileConfig.set(id + ".UUID", minion.getUniqueID().toString());
                dataFileConfig.set(id + ".Owner", minion.getOwner().toString());
                dataFileConfig.set(id + ".mineDelay", minion.getMineDelay());
                dataFileConfig.set(id + ".fortune", minion.getFortune());
                dataFileConfig.set(id + ".multiplier", minion.getMultiplier());
                dataFileConfig.set(id + ".chestCount", minion.getChestCount());
                dataFileConfig.set(id + ".range", minion.getRange());
                dataFileConfig.set(id + ".autoSmelt", minion.isAutoSmelt());
                // When chestCount exceeds the list size, empty 54-slot inventories are appended,
                // e.g. chestCount 3 with one inventory adds #2 and #3, so the loop below has an
                // inventory at every index.
                if (minion.getChestCount() != minion.getInventoryList().size()) {
                    for (int i = minion.getInventoryList().size(); i < minion.getChestCount(); i++) {
                        Inventory extraInventory = Bukkit.createInventory(null, 54, "INVENTORY #" + (i + 1));
                        minion.getInventoryList().add(extraInventory);
                    }
                }
                for (int i = 0; i < minion.getChestCount(); i++) {
                    dataFileConfig.set(id + ".Inventory." + i, minion.getInventoryList().get(i).getContents());
                }
                // The file is written after each minion, so it holds every minion processed so far
                // if a later write fails.
                dataFileConfig.save(dataFile);
                id++;

            }
            Bukkit.getLogger().info("SAVED " + id + " MINIONS");
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }
    public void delete() {
        // Removes the file set by create; the configuration in memory is left as it is.
        dataFile.delete();
    }
}
