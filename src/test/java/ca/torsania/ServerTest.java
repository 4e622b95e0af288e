/*
 * Sets up each plugin test: a fresh temp folder as the server folder, a StandInServer with its
 * world, an optional Vault Economy service, Alex with the plugin's permissions, and the plugin
 * loaded and enabled. Twenty ticks then pass before every test, so the one-second delayed load of
 * saved minions has run. The helpers wrap command dispatch, event calls, inventory clicks and
 * look-ups. place runs the full give-then-right-click path a player uses.
 */
package ca.torsania;

import ca.torsania.Models.Minion;

import java.io.File;
import java.util.List;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInEconomy;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/** Boots the stand-in server with an economy, the plug-in from its plugin.yml and a joined player, Alex. */
abstract class ServerTest {
    /**
     * Every plugin chat message the tests check begins with this prefix.
     */
    static final String PREFIX = "\u00a76\u00a7lMM \u00bb ";

    /**
     * JUnit gives each test its own folder, so config and save files carry across restarts within
     * a test but never between tests.
     */
    @TempDir
    File folder;
    StandInServer server;
    StandInWorld world;
    /**
     * There is one economy per test, and restart keeps the same server, so balances survive it.
     */
    final StandInEconomy economy = new StandInEconomy();
    MinionMiner plugin;
    StandInPlayer alex;

    @BeforeEach
    void start() throws Exception {
        boot(true);
        ticks(20);
    }

    void boot(boolean withEconomy) throws Exception {
        MinionMiner.economy = null; // a new server starts with the plug-in's classes afresh
        server = new StandInServer(folder);
        world = server.getWorld();
        if (withEconomy) {
            // The service must be registered before enabling, since without it the plugin disables
            // itself.
            server.register(Economy.class, economy);
        }
        alex = join("Alex", "minionminer.use.unlimited", "minionminer.give", "minionminer.locate", "minionminer.purge", "sellall");
        enable();
    }

    void enable() throws Exception {
        // Each enable loads a new plugin instance, so Minion objects fetched before a restart are
        // old and must be fetched again with minion.
        plugin = (MinionMiner) server.loadPlugin();
        server.enablePlugin(plugin);
    }

    /** Disables the plug-in, which saves, then loads it again as a restarted server does. */
    void restart() throws Exception {
        server.disablePlugin(plugin);
        enable();
        ticks(20);
    }

    StandInPlayer join(String name, String... permissions) {
        StandInPlayer player = server.join(name);
        // Set.of throws on duplicate names, so each permission may be given only once.
        player.permissions.addAll(Set.of(permissions));
        return player;
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    void command(StandInPlayer player, String line) {
        server.dispatchCommand(player, line);
    }

    <T extends Event> T call(T event) {
        server.callEvent(event);
        return event;
    }

    String lastMessage(StandInPlayer player) {
        // Throws if the player has received no message yet.
        return player.messages.get(player.messages.size() - 1);
    }

    Block ground(int x, int z) {
        // The ground is stone at y 63, so a minion placed on it stands at y 64.
        Block block = world.getBlockAt(x, 63, z);
        block.setType(Material.STONE);
        return block;
    }

    /** The player, facing yaw, gets a spawn item and right-clicks the ground at x, z with it; the newest entity. */
    ArmorStand place(StandInPlayer player, int x, int z, float yaw) {
        // Stands the player over the block centre, 2.5 blocks back along z, facing yaw.
        player.teleport(new Location(world, x + 0.5, 64, z - 2.5, yaw, 0));
        // The give is issued as Alex, who holds the give permission, so any player can be handed
        // an item.
        command(alex, "minion give " + player.getName() + " 1");
        call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, ground(x, z)));
        List<?> entities = world.getEntities();
        // Returns null when the world has no entities; otherwise returns the newest one, cast to
        // ArmorStand.
        return entities.isEmpty() ? null : (ArmorStand) entities.get(entities.size() - 1);
    }

    Minion minion(ArmorStand armorStand) {
        // Returns null when the stand is not a tracked minion.
        return plugin.getMinionHashMap().get(armorStand.getUniqueId());
    }

    void rightClick(StandInPlayer player, ArmorStand armorStand) {
        call(new PlayerInteractAtEntityEvent(player, armorStand));
    }

    void click(StandInPlayer player, int rawSlot, ClickType type) {
        call(new InventoryClickEvent(player.getOpenInventory(), rawSlot, type));
    }

    ItemStack openItem(StandInPlayer player, int slot) {
        return player.getOpenInventory().getTopInventory().getItem(slot);
    }

    String openTitle(StandInPlayer player) {
        return player.getOpenInventory().getTitle();
    }
}
