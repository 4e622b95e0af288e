/*
 * Handles the /minion command by first checking the argument count and then the first argument.
 * Three arguments give spawn items, two locate or purge minions, one prints help, and none prints
 * the plugin version and authors. Each subcommand checks its own permission node and replies
 * through chat messages that start with the plugin's PREFIX. Locating opens menus through the
 * plugin's inventory handler. Purging removes armor stands from the world and their entries from
 * the plugin's shared minion map.
 */
package ca.torsania.CommandHandlers;

import ca.torsania.MinionMiner;
import ca.torsania.Models.Minion;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Registered as the executor for the minion command; it holds the plugin so it can read its
 * config, constants and shared maps.
 */
public class MinionCommand implements CommandExecutor {

    private MinionMiner plugin;

    public MinionCommand(MinionMiner plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("minion")) {
            // The branch is chosen by exact argument count, so "/minion give Alex" with only two
            // arguments falls into the two-argument branch, matches neither locate nor purge, and
            // sends no reply.
            if (args.length == 3) {
                if (args[0].equalsIgnoreCase("give")) {
                    if (sender.hasPermission("minionminer.give")) {
                        // getPlayer finds only online players, so giving items to an offline name
                        // reports that the player does not exist.
                        Player player = Bukkit.getPlayer(args[1]);

                        if (player != null) {
                            try {
                                // A non-numeric amount such as "five" throws here and is caught
                                // below before any item is built; "/minion give Alex 5" builds one
                                // stack of five spawn items.
                                int amount = Integer.parseInt(args[2]);
                                ItemStack itemStack = new ItemStack(plugin.MINION_SPAWN_ITEM, amount);
                                ItemMeta itemMeta = itemStack.getItemMeta();

                                // The display name is read from the MINION_SPAWN_ITEM_TITLE config
                                // entry with & colour codes translated; requireNonNull throws if
                                // that entry is absent.
                                itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(plugin.getConfig().getString("MINION_SPAWN_ITEM_TITLE"))));
                                itemStack.setItemMeta(itemMeta);

                                player.getInventory().addItem(itemStack);

                                sender.sendMessage(plugin.PREFIX + ChatColor.GREEN + "Successfully given player " + player.getName() + " " + amount + " minion spawners");
                            } catch (NumberFormatException nfe) {
                                sender.sendMessage(plugin.PREFIX + ChatColor.RED + "Invalid amount, please try again");
                            }
                        } else {
                            sender.sendMessage(plugin.PREFIX + ChatColor.RED + "Player does not exist, please try again");
                        }
                    } else {
                        sender.sendMessage(plugin.PREFIX + plugin.MSG_NO_PERMS);
                    }
                }
            } else if (args.length == 2) {
                // Both two-argument subcommands require a player sender, so running locate or
                // purge from the console does nothing.
                if (sender instanceof Player) {
                    if (args[0].equalsIgnoreCase("locate")) {
                        Player player = (Player) sender;
                        if (player.hasPermission("minionminer.locate")) {
                            if (args[1].equalsIgnoreCase("all")) {
                                // Passing null as the target asks the menu loader for every minion
                                // instead of one owner's minions.
                                plugin.getInventoryHandler().loadAllMinionsMenu(player, null);
                            } else {
                                // getOfflinePlayer by name returns an object even for unknown
                                // names, so hasPlayedBefore is what separates known players from
                                // unknown ones.
                                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[1]);
                                if (offlinePlayer.hasPlayedBefore()) {
                                    UUID target = offlinePlayer.getUniqueId();
                                    plugin.getInventoryHandler().loadAllMinionsMenu(player, target);
                                } else {
                                    player.sendMessage(plugin.PREFIX + ChatColor.RED + "Player does not exist");
                                    player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
                                }
                            }
                        }
                    } else if (args[0].equalsIgnoreCase("purge")) {
                        if (sender.hasPermission("minionminer.purge")) {
                            if (args[1].equalsIgnoreCase("all")) {
                                for (Minion minion : plugin.getMinionHashMap().values()) {
                                    // Each armor stand is removed from the world first, and
                                    // clearing the map afterwards drops all the minion records in
                                    // one step.
                                    minion.getArmorStand().remove();
                                }

                                plugin.getMinionHashMap().clear();

                                sender.sendMessage(plugin.PREFIX + ChatColor.GREEN + "All minions have been purged");
                            } else {
                                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[1]);

                                if (offlinePlayer.hasPlayedBefore()) {
                                    UUID target = offlinePlayer.getUniqueId();
                                    // Matching minion IDs are collected and removed after the
                                    // loop, because removing entries from the map while iterating
                                    // its values would throw a ConcurrentModificationException.
                                    List<UUID> toRemove = new ArrayList<>();

                                    for (Minion minion : plugin.getMinionHashMap().values()) {
                                        if (minion.getOwner().equals(target)) {
                                            minion.getArmorStand().remove();

                                            toRemove.add(minion.getUniqueID());
                                        }
                                    }

                                    // Removing through keySet removes the matching entries from
                                    // the backing map itself.
                                    plugin.getMinionHashMap().keySet().removeAll(toRemove);

                                    sender.sendMessage(plugin.PREFIX + ChatColor.GREEN + "All minions from " + Bukkit.getOfflinePlayer(target).getName() + " have been purged");
                                } else {
                                    sender.sendMessage(plugin.PREFIX + ChatColor.RED + "Player does not exist or own minions or is offline");
                                }
                            }
                        }
                    }
                }
            } else if (args.length == 1) {
                if (args[0].equalsIgnoreCase("help")) {
                    sender.sendMessage(plugin.PREFIX + ChatColor.GOLD + "" + ChatColor.BOLD + "INFO HELP");
                    sender.sendMessage(plugin.PREFIX + ChatColor.GOLD + "" + ChatColor.BOLD + "This plugin needs VAULT to properly function");
                    sender.sendMessage(plugin.PREFIX + ChatColor.AQUA + "/minion give <player> <amount>");
                    sender.sendMessage(plugin.PREFIX + ChatColor.AQUA + "/minion locate <all:player>");
                    sender.sendMessage(plugin.PREFIX + ChatColor.AQUA + "/minion purge <all:player>");
                }
            } else if (args.length == 0) {
                // With no arguments, the version and author list come from the plugin description,
                // and the authors print in list form such as "[Name]".
                sender.sendMessage(plugin.PREFIX + ChatColor.GRAY + "Version: " + plugin.getDescription().getVersion());
                sender.sendMessage(plugin.PREFIX + ChatColor.GRAY + "Author: " + plugin.getDescription().getAuthors());
            }
        }
        // Returning true in every case stops Bukkit from printing the command's usage text, so
        // unmatched input gets no reply beyond what the branches send.
        return true;
    }
}
