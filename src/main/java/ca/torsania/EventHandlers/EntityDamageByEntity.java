/*
 * Handles a player hitting an armor stand that is registered as a minion. A sneaking owner picks
 * the minion up: its equipment is cleared, the stand is killed, and a spawn item whose lore lists
 * the minion's stats is given back. The plugin's minion map and the owner's owned count are
 * updated at the same time. A sneaking non-owner gets an error, and a hit without sneaking gets a
 * pickup tip; in all three cases the damage is cancelled. Hits on other armor stands are left
 * untouched.
 */
package ca.torsania.EventHandlers;

import ca.torsania.MinionMiner;
import ca.torsania.Models.Minion;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EntityDamageByEntity implements Listener {

    private MinionMiner plugin;

    public EntityDamageByEntity(MinionMiner plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEntityDamagedByEntity(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player && event.getEntity() instanceof ArmorStand) {
            ArmorStand armorStand = (ArmorStand) event.getEntity();
            Player player = (Player) event.getDamager();

            if (player.isSneaking()) {
                if (plugin.getMinionHashMap().containsKey(armorStand.getUniqueId())) {
                    Minion minion = plugin.getMinionHashMap().get(armorStand.getUniqueId());

                    if (minion.getOwner().equals(player.getUniqueId())) {
                        // Equipment is emptied before the stand is killed so that its death drops
                        // none of the worn or held items.
                        Objects.requireNonNull(armorStand.getEquipment()).setHelmet(new ItemStack(Material.AIR));
                        Objects.requireNonNull(armorStand.getEquipment()).setChestplate(new ItemStack(Material.AIR));
                        Objects.requireNonNull(armorStand.getEquipment()).setLeggings(new ItemStack(Material.AIR));
                        Objects.requireNonNull(armorStand.getEquipment()).setBoots(new ItemStack(Material.AIR));
                        Objects.requireNonNull(armorStand.getEquipment()).setItemInMainHand(new ItemStack(Material.AIR));

                        armorStand.setHealth(0);

                        ItemStack itemStack = new ItemStack(plugin.MINION_SPAWN_ITEM, 1);
                        ItemMeta itemMeta = itemStack.getItemMeta();

                        itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(plugin.getConfig().getString("MINION_SPAWN_ITEM_TITLE"))));

                        List<String> lore = new ArrayList<>();

                        // The lore stores the minion's stats as text on the returned item, for
                        // example "Mine Delay: 20" or "Auto Smelt: false".
                        lore.add(ChatColor.YELLOW + "Mine Delay: " + minion.getMineDelay());
                        lore.add(ChatColor.YELLOW + "Fortune: " + minion.getFortune());
                        lore.add(ChatColor.YELLOW + "Multiplier: " + minion.getMultiplier());
                        lore.add(ChatColor.YELLOW + "Chest Count: " + minion.getChestCount());
                        lore.add(ChatColor.YELLOW + "Range: " + minion.getRange());
                        lore.add(ChatColor.YELLOW + "Auto Smelt: " + minion.isAutoSmelt());

                        itemMeta.setLore(lore);
                        itemStack.setItemMeta(itemMeta);

                        plugin.getMinionHashMap().remove(armorStand.getUniqueId());
                        // The owner's entry in the owned-minions map goes down by one, for example
                        // from 3 to 2.
                        plugin.getOwnedMinions().put(player.getUniqueId(), plugin.getOwnedMinions().get(player.getUniqueId()) - 1);

                        // addItem returns the items that did not fit; the stack holds one item, so
                        // a non-empty result means nothing was added and the whole item is dropped
                        // at the player's feet.
                        if (!player.getInventory().addItem(itemStack).isEmpty()) {
                            player.getWorld().dropItem(player.getLocation(), itemStack);
                        }

                        player.sendMessage(plugin.PREFIX + plugin.MSG_MINION_PICKED_UP);
                        player.playSound(player.getLocation(), plugin.SOUND_SUCCESS, 1, 1);
                    } else {
                        player.sendMessage(plugin.PREFIX + plugin.MSG_MINION_NOT_OWNED);
                        player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
                    }
                    // Cancelling for owners and non-owners alike keeps the hit itself from
                    // damaging the stand.
                    event.setCancelled(true);
                }
            } else {
                if (plugin.getMinionHashMap().containsKey(armorStand.getUniqueId())) {
                    player.sendMessage(plugin.PREFIX + plugin.MSG_MINION_PICKUP_TIP);
                    event.setCancelled(true);
                }
            }
        }
    }
}
