/*
 * Turns clicks in the plugin's menus into actions on the clicker's selected minion, found through
 * the player-to-minion map and then the minion map. In the shared main menu, a right click
 * upgrades that minion and a left click opens its storage. The minion inventory view opens chests
 * and sells stored items through the economy. The list view opens a page of minions, and page
 * views teleport the player to the clicked minion. Every handled click on an item with metadata is
 * cancelled so menu items cannot be taken.
 */
package ca.torsania.EventHandlers;

import ca.torsania.MinionMiner;
import ca.torsania.Models.Minion;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClick implements Listener {

    private final MinionMiner plugin;

    public InventoryClick(MinionMiner plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();

        UUID key = plugin.getPlayerMinion().get(player.getUniqueId());

        Minion minion = plugin.getMinionHashMap().get(key);

        // The main menu is matched by identity, so only the single inventory the plugin holds as
        // its main menu counts, whatever its title.
        if (event.getInventory() == plugin.getInventoryMain()) {
            if (event.getCurrentItem() != null && event.getCurrentItem().getItemMeta() != null) {
                if (event.getClick() == ClickType.RIGHT) {
                    if (event.getCurrentItem().getType() == plugin.GUI_TEXT_MINE_DELAY_ITEM) {
                        plugin.getMinionUpgradeHandler().upgradeMineDelay(minion, player);
                    } else if (event.getCurrentItem().getType() == plugin.GUI_TEXT_FORTUNE_ITEM) {
                        plugin.getMinionUpgradeHandler().upgradeFortune(minion, player);
                    } else if (event.getCurrentItem().getType() == plugin.GUI_TEXT_MULTIPLIER_ITEM) {
                        plugin.getMinionUpgradeHandler().upgradeMultiplier(minion, player);
                    } else if (event.getCurrentItem().getType() == plugin.GUI_TEXT_RANGE_ITEM) {
                        plugin.getMinionUpgradeHandler().upgradeRange(minion, player);
                    } else if (event.getCurrentItem().getType() == plugin.GUI_TEXT_AUTO_SMELT_ITEM) {
                        plugin.getMinionUpgradeHandler().upgradeAutoSmelt(minion, player);
                    } else if (event.getCurrentItem().getType() == plugin.GUI_TEXT_INVENTORY_ITEM) {
                        plugin.getMinionUpgradeHandler().upgradeChest(minion, player);
                    }
                    // The menu is reloaded after every right click so it shows the upgrade just
                    // applied; it is reloaded even when the clicked item matched no upgrade.
                    plugin.getInventoryHandler().loadMinionMinerMenu(minion, player, false);
                } else if (event.getClick() == ClickType.LEFT) {
                    if (event.getCurrentItem().getType() == plugin.GUI_TEXT_INVENTORY_ITEM) {
                        plugin.getInventoryHandler().loadMinionInventory(minion, player);
                    }
                }
                event.setCancelled(true);
            }
        }

        if (isMenuView(event) && event.getView().getTitle().equals(plugin.TITLE_INVENTORY_MINION_INVENTORY)) {
            if (event.getCurrentItem() != null && event.getCurrentItem().getItemMeta() != null) {
                if (event.getCurrentItem().getType() == Material.CHEST) {
                    // The chest icon's stack size minus one is used as the chest index, so a stack
                    // of 3 opens chest index 2.
                    plugin.getInventoryHandler().loadChestContents(minion, event.getCurrentItem().getAmount() - 1, player);
                } else if (event.getCurrentItem().getType() == plugin.GUI_TEXT_SELL_ALL_ITEM) {
                    if (player.hasPermission("sellall")) {
                        HashMap<String, Double> soldItems = new HashMap<>();

                        for (Inventory inventory : minion.getInventoryList()) {
                            for (ItemStack itemStack : inventory.getContents()) {
                                // Only items priced under "cost.<MATERIAL>" in the config are
                                // sold; for example "cost.DIAMOND" prices diamonds, and items
                                // without a price stay in storage.
                                if (itemStack != null && itemStack.getType() != Material.AIR && plugin.getConfig().isSet("cost." + itemStack.getType().name())) {
                                    double cost = plugin.getConfig().getDouble("cost." + itemStack.getType().name());

                                    int amount = itemStack.getAmount();

                                    // Totals are kept per material name, so several stacks of one
                                    // material produce a single message.
                                    soldItems.put(itemStack.getType().name(), soldItems.getOrDefault(itemStack.getType().name(), 0.0) + (cost * amount));

                                    inventory.removeItem(itemStack);
                                    // Each stack is paid out as it is removed, so a stack of 10
                                    // priced at 2.5 deposits 25.0.
                                    MinionMiner.economy.depositPlayer(player, cost * amount);
                                }
                            }
                        }

                        for (Map.Entry<String, Double> entry : soldItems.entrySet()) {
                            String item = entry.getKey();
                            Double cost = entry.getValue();
                            double costPerItem = plugin.getConfig().getDouble("cost." + item);
                            // The count is recovered by dividing the total by the unit price; 64
                            // and 10 items at 2.5 each give a total of 185.0, which yields 74.
                            int amount = (int) (cost / costPerItem);

                            player.sendMessage(plugin.PREFIX + plugin.MSG_SHOP_SOLD_ITEM.replace("%item%", item).replace("%cost%", cost.toString()).replace("%count%", String.valueOf(amount)).replace("%itemCost%", String.valueOf(costPerItem)));
                        }

                        player.playSound(player.getLocation(), plugin.SOUND_SUCCESS, 1, 1);
                    } else {
                        player.sendMessage(plugin.PREFIX + plugin.MSG_NO_PERMS);
                        player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
                    }
                }
                event.setCancelled(true);
            }
        }

        if (isMenuView(event) && event.getView().getTitle().equals(plugin.TITLE_INVENTORY_MINION_LIST)) {
            if (event.getCurrentItem() != null && event.getCurrentItem().getItemMeta() != null) {
                // Raw slots below the top inventory's size belong to the menu, so clicks in the
                // player's own inventory are cancelled without any action.
                if (event.getRawSlot() < event.getView().getTopInventory().getSize()) {
                    plugin.getInventoryHandler().loadMinions(player, event.getRawSlot());
                }
                event.setCancelled(true);
            }
        }

        if (isMenuView(event) && event.getView().getTitle().contains("PAGE")) {
            if (event.getCurrentItem() != null && event.getCurrentItem().getItemMeta() != null) {
                if (event.getRawSlot() < event.getView().getTopInventory().getSize()) {
                    // The minion's UUID follows " - " in the item's display name
                    UUID uuid = UUID.fromString(event.getCurrentItem().getItemMeta().getDisplayName().split(" - ")[1]);

                    // The teleport happens only if the minion is still in the map, so a minion
                    // removed after the page was built is skipped.
                    if (plugin.getMinionHashMap().containsKey(uuid)) {
                        player.teleport(plugin.getMinionHashMap().get(uuid).getLocation());
                    }
                }
                event.setCancelled(true);
            }
        }
    }

    // Menus built by the plugin are not backed by a container placed in the world
    private static boolean isMenuView(InventoryClickEvent event) {
        // Requiring no location as well as a matching title means a placed container renamed to
        // the same title is not handled as a menu.
        return event.getView().getTopInventory().getLocation() == null;
    }
}
