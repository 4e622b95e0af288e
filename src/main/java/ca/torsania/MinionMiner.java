/*
 * Bukkit plugin entry point that reads its settings, messages, GUI labels, slot numbers and sounds
 * from the plugin config while the instance is being constructed. It also holds the shared minion
 * state, which the handlers reach through its getters. On enable it builds the data and method
 * handlers, registers the event listeners and the minion command, writes the default config, then
 * looks for a Vault economy provider. Only when a provider is found does it schedule a one-off
 * main-thread task that creates and loads the data files and starts mining. On disable it saves
 * the data.
 */
package ca.torsania;

import ca.torsania.CommandHandlers.MinionCommand;
import ca.torsania.EventHandlers.BlockFromTo;
import ca.torsania.EventHandlers.BlockPlace;
import ca.torsania.EventHandlers.EntityDamage;
import ca.torsania.EventHandlers.EntityDamageByEntity;
import ca.torsania.EventHandlers.EntityDeath;
import ca.torsania.EventHandlers.InventoryClick;
import ca.torsania.EventHandlers.PlayerInteract;
import ca.torsania.EventHandlers.PlayerInteractAtEntity;
import ca.torsania.FileHandlers.MinionMinerData;
import ca.torsania.MethodHandlers.InventoryHandler;
import ca.torsania.MethodHandlers.MinionMethods;
import ca.torsania.MethodHandlers.MinionUpgradeHandler;
import ca.torsania.Models.Minion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("ConstantConditions")
public class MinionMiner extends JavaPlugin {
    /**
     * Public reference to this same plugin instance.
     */
    public MinionMiner plugin = this;

    //File handlers
    private MinionMinerData minionMinerData;

    //Method handlers
    private InventoryHandler inventoryHandler;
    /**
     * These handlers, like inventoryHandler above, are assigned only in onEnable, so their getters
     * return null until it has run. Each one is given this plugin.
     */
    private MinionMethods minionMethods;
    private MinionUpgradeHandler minionUpgradeHandler;

    //Configs
    public static Economy economy = null;
    /**
     * Java runs these field initializers when the plugin object is constructed, which is before
     * onEnable and before saveDefaultConfig. They take whatever getConfig() returns at that
     * moment, and being final they never pick up a later reload. getBoolean and getInt return
     * false and 0 for a key with no value.
     */
    public final boolean MINION_CAN_DIE = getConfig().getBoolean("MINION_CAN_DIE");
    public final boolean MINION_ANTI_DUPE = getConfig().getBoolean("MINION_ANTI_DUPE");
    /**
     * Slot numbers are read as plain integers, with no range check here.
     */
    public final int SLOT_MINE_DELAY = getConfig().getInt("SLOT_MINE_DELAY");
    public final int SLOT_FORTUNE = getConfig().getInt("SLOT_FORTUNE");
    public final int SLOT_MULTIPLIER = getConfig().getInt("SLOT_MULTIPLIER");
    public final int SLOT_RANGE = getConfig().getInt("SLOT_RANGE");
    public final int SLOT_AUTO_SMELT = getConfig().getInt("SLOT_AUTO_SMELT");
    public final int SLOT_INVENTORY = getConfig().getInt("SLOT_INVENTORY");
    public final int SLOT_SELL_ALL = getConfig().getInt("SLOT_SELL_ALL");
    /**
     * requireNonNull only guarantees that the key exists, and throws NullPointerException during
     * construction when it doesn't. Material.getMaterial still returns null for a name it does not
     * recognise, so these Material fields can be null.
     */
    public final Material MINION_SPAWN_ITEM = Material.getMaterial(Objects.requireNonNull(getConfig().getString("MINION_SPAWN_ITEM")));
    public final Material GUI_TEXT_MINE_DELAY_ITEM = Material.getMaterial(Objects.requireNonNull(getConfig().getString("GUI_TEXT_MINE_DELAY_ITEM")));
    public final Material GUI_TEXT_FORTUNE_ITEM = Material.getMaterial(Objects.requireNonNull(getConfig().getString("GUI_TEXT_FORTUNE_ITEM")));
    public final Material GUI_TEXT_MULTIPLIER_ITEM = Material.getMaterial(Objects.requireNonNull(getConfig().getString("GUI_TEXT_MULTIPLIER_ITEM")));
    public final Material GUI_TEXT_RANGE_ITEM = Material.getMaterial(Objects.requireNonNull(getConfig().getString("GUI_TEXT_RANGE_ITEM")));
    public final Material GUI_TEXT_AUTO_SMELT_ITEM = Material.getMaterial(Objects.requireNonNull(getConfig().getString("GUI_TEXT_AUTO_SMELT_ITEM")));
    public final Material GUI_TEXT_INVENTORY_ITEM = Material.getMaterial(Objects.requireNonNull(getConfig().getString("GUI_TEXT_INVENTORY_ITEM")));
    public final Material GUI_TEXT_SELL_ALL_ITEM = Material.getMaterial(Objects.requireNonNull(getConfig().getString("GUI_TEXT_SELL_ALL_ITEM")));
    /**
     * Unlike the titles and messages below, these GUI label strings are stored raw, without '&'
     * colour translation. They are null when the key is missing.
     */
    public final String GUI_TEXT_MINE_DELAY = getConfig().getString("GUI_TEXT_MINE_DELAY");
    public final String GUI_TEXT_MINE_DELAY_LORE = getConfig().getString("GUI_TEXT_MINE_DELAY_LORE");
    public final String GUI_TEXT_FORTUNE = getConfig().getString("GUI_TEXT_FORTUNE");
    public final String GUI_TEXT_FORTUNE_LORE = getConfig().getString("GUI_TEXT_FORTUNE_LORE");
    public final String GUI_TEXT_MULTIPLIER = getConfig().getString("GUI_TEXT_MULTIPLIER");
    public final String GUI_TEXT_MULTIPLIER_LORE = getConfig().getString("GUI_TEXT_MULTIPLIER_LORE");
    public final String GUI_TEXT_RANGE = getConfig().getString("GUI_TEXT_RANGE");
    public final String GUI_TEXT_RANGE_LORE = getConfig().getString("GUI_TEXT_RANGE_LORE");
    public final String GUI_TEXT_AUTO_SMELT = getConfig().getString("GUI_TEXT_AUTO_SMELT");
    public final String GUI_TEXT_AUTO_SMELT_LORE = getConfig().getString("GUI_TEXT_AUTO_SMELT_LORE");
    public final String GUI_TEXT_INVENTORY = getConfig().getString("GUI_TEXT_INVENTORY");
    public final String GUI_TEXT_INVENTORY_LORE = getConfig().getString("GUI_TEXT_INVENTORY_LORE");
    public final String GUI_TEXT_SELL_ALL = getConfig().getString("GUI_TEXT_SELL_ALL");
    public final String GUI_TEXT_SELL_ALL_LORE = getConfig().getString("GUI_TEXT_SELL_ALL_LORE");
    /**
     * translateAlternateColorCodes turns '&'-prefixed codes into Minecraft colour codes, so
     * '&6Minions' becomes a gold "Minions". requireNonNull makes a missing key fail construction
     * instead of passing null into the translation.
     */
    public final String GUI_MINION_CHEST = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("GUI_MINION_CHEST")));
    public final String TITLE_INVENTORY_MAIN = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("TITLE_INVENTORY_MAIN")));
    public final String TITLE_INVENTORY_MINION_LIST = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("TITLE_INVENTORY_MINION_LIST")));
    public final String TITLE_INVENTORY_MINION_INVENTORY = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("TITLE_INVENTORY_MINION_INVENTORY")));
    /**
     * Fixed chat prefix that is not read from config: gold, bold "MM » ".
     */
    public final String PREFIX = ChatColor.GOLD + "" + ChatColor.BOLD + "MM » ";
    public final String MSG_INSUFFICIENT_FUNDS = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_INSUFFICIENT_FUNDS")));
    public final String MSG_SUCCESS_UPGRADE = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_SUCCESS_UPGRADE")));
    public final String MSG_ALREADY_MAX_UPGRADE = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_ALREADY_MAX_UPGRADE")));
    public final String MSG_MINION_PICKED_UP = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_MINION_PICKED_UP")));
    public final String MSG_MINION_PICKUP_TIP = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_MINION_PICKUP_TIP")));
    public final String MSG_MINION_MOVE_SELECTED = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_MINION_MOVE_SELECTED")));
    public final String MSG_MINION_MOVE_DESELECTED = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_MINION_MOVE_DESELECTED")));
    public final String MSG_MINION_MOVED = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_MINION_MOVED")));
    public final String MSG_MINION_CANT_SPAWN = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_MINION_CANT_SPAWN")));
    public final String MSG_MINION_NOT_OWNED = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_MINION_NOT_OWNED")));
    public final String MSG_SHOP_SOLD_ITEM = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_SHOP_SOLD_ITEM")));
    public final String MSG_NO_PERMS = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_NO_PERMS")));
    public final String MSG_NO_PERMS_SPAWN = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_NO_PERMS_SPAWN")));
    public final String MSG_STATUS_MINING = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_STATUS_MINING")));
    public final String MSG_STATUS_FULL = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_STATUS_FULL")));
    public final String MSG_STATUS_IDLE = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_STATUS_IDLE")));
    public final String MSG_STATUS_ERROR = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(getConfig().getString("MSG_STATUS_ERROR")));

    /**
     * Single-row, 9-slot inventory with no holder. Field initializers run top to bottom, so
     * TITLE_INVENTORY_MAIN declared above is already set when this line runs.
     */
    private final Inventory inventoryMain = Bukkit.createInventory(null, 9, TITLE_INVENTORY_MAIN);

    //Sounds
    public final Sound SOUND_ERROR = Sound.valueOf(getConfig().getString("SOUND_ERROR"));
    /**
     * Sound.valueOf needs the exact enum constant name and throws IllegalArgumentException for an
     * unknown one. Each sound key must match a Sound constant, or construction fails.
     */
    public final Sound SOUND_SUCCESS = Sound.valueOf(getConfig().getString("SOUND_SUCCESS"));

    //Settings
    public double minMineDelay = 1.0;
    /**
     * The lower bounds minMineDelay and minRange are fixed in code, while the default delay and
     * the upper caps below come from config. These fields are public and not final, so other code
     * can change them at runtime.
     */
    public int minRange = 1;
    /**
     * getDouble and getInt return 0 when the key has no value, so a missing maxRange, for example,
     * gives a cap of 0, below minRange.
     */
    public double defaultMineDelay = getConfig().getDouble("defaultMineDelay");
    public int maxFortune = getConfig().getInt("maxFortune");
    public int maxMultiplier = getConfig().getInt("maxMultiplier");
    public int maxChestCount = getConfig().getInt("maxChestCount");
    public int maxRange = getConfig().getInt("maxRange");

    //HashMaps and lists
    private final List<Inventory> minionListInventory = new ArrayList<>();
    /**
     * Each collection is created once here and returned by reference through the getters below.
     * Any caller therefore reads and changes these same instances rather than copies.
     */
    private final HashMap<UUID, Minion> minionHashMap = new HashMap<>();
    private final HashMap<UUID, UUID> minionToMove = new HashMap<>();
    private final HashMap<UUID, Integer> ownedMinions = new HashMap<>();
    private final HashMap<UUID, UUID> playerMinion = new HashMap<>();

    public List<Inventory> getMinionListInventory() {
        return minionListInventory;
    }

    public HashMap<UUID, Minion> getMinionHashMap() {
        return minionHashMap;
    }

    public HashMap<UUID, UUID> getMinionToMove() {
        return minionToMove;
    }

    public HashMap<UUID, Integer> getOwnedMinions() {
        return ownedMinions;
    }

    public HashMap<UUID, UUID> getPlayerMinion() {
        return playerMinion;
    }

    public InventoryHandler getInventoryHandler() {
        return inventoryHandler;
    }

    public MinionMethods getMinionMethods() {
        return minionMethods;
    }

    public MinionUpgradeHandler getMinionUpgradeHandler() {
        return minionUpgradeHandler;
    }

    /**
     * Every caller gets the same Inventory object, so a change to its contents shows for all
     * players who have it open.
     */
    public Inventory getInventoryMain() {
        return inventoryMain;
    }

    /**
     * The handlers are constructed before the listeners and the command are registered. By the
     * time those start receiving calls, the getters return the handlers rather than null.
     */
    @Override
    public void onEnable() {
        // Init File Handlers
        minionMinerData = new MinionMinerData(this);

        // Init Method Handlers
        inventoryHandler = new InventoryHandler(this);
        minionMethods = new MinionMethods(this);
        minionUpgradeHandler = new MinionUpgradeHandler(this);

        // Event Handlers
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new BlockFromTo(this), this);
        pm.registerEvents(new BlockPlace(this), this);
        pm.registerEvents(new EntityDamage(this), this);
        pm.registerEvents(new EntityDamageByEntity(this), this);
        pm.registerEvents(new EntityDeath(this), this);
        pm.registerEvents(new InventoryClick(this), this);
        pm.registerEvents(new PlayerInteract(this), this);
        pm.registerEvents(new PlayerInteractAtEntity(this), this);

        // Command Handlers
        Objects.requireNonNull(getCommand("minion")).setExecutor(new MinionCommand(this));

        // Configurations
        saveDefaultConfig();

        // Economy
        // Listeners and the command are already registered at this point. Returning here keeps the
        // delayed task from being scheduled, so no data is loaded and mining never starts.
        if (!setupEconomy()) {
            getPluginLoader().disablePlugin(this);
            getLogger().info("FAILED TO ENABLE MINION MINER. MAKE SURE YOU HAVE AN ECONOMY PLUGIN");
            return;
        }

        // Load the data files one second after enabling, then start mining
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

            // Runs once on the server main thread, 20 ticks after scheduling (one second at the
            // normal 20 ticks per second). create runs before load, and mineBlocks is called only
            // after both have finished.
            public void run() {
                minionMinerData.create();
                minionMinerData.load();

                minionMethods.mineBlocks();
            }
        }, 20L);
    }

    @Override
    public void onDisable() {
        // minionMinerData is assigned on the first line of onEnable, so it is set whenever
        // onEnable has run.
        minionMinerData.save();
    }

    /**
     * Asks the server's ServicesManager for a registered Vault Economy service. getRegistration
     * returns null when no plugin provides one, which leaves economy null and makes this method
     * return false, so onEnable disables the plugin.
     */
    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        // economy is static, so a provider stored here can be read as MinionMiner.economy without
        // holding the plugin instance.
        return (economy != null);
    }
}
