/*
 * Handles block right-clicks for two jobs: placing a minion from the configured spawn item, and
 * dropping a minion the player earlier selected for moving. Placing checks the item's type and
 * colored title, the player's permission tier against their owned-minion count, and that the block
 * above is air, then passes stats from the item's lore, or defaults, to the plugin's minion
 * methods. Moving reads the selection that PlayerInteractAtEntity stores in the minion-to-move map
 * and clears it after the move.
 */
package ca.torsania.EventHandlers;

import ca.torsania.MinionMiner;
import ca.torsania.Models.Minion;

import java.util.List;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerInteract implements Listener {
    private final MinionMiner plugin;

    public PlayerInteract(MinionMiner plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // An item with meta may be the spawn item; an empty hand has no meta and goes to the
            // move branch below.
            if (player.getInventory().getItemInMainHand().getItemMeta() != null) {
                // Both the material and the exact display name must match, after '&' color codes
                // in MINION_SPAWN_ITEM_TITLE are translated, so a plain or renamed item of the
                // same type spawns nothing.
                if (player.getInventory().getItemInMainHand().getType() == plugin.MINION_SPAWN_ITEM && player.getInventory().getItemInMainHand().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(plugin.getConfig().getString("MINION_SPAWN_ITEM_TITLE"))))) {
                    int amount = plugin.getOwnedMinions().getOrDefault(player.getUniqueId(), 0);
                    // The tier is checked for the next minion: a player owning 2 needs
                    // minionminer.use.3, unless they hold minionminer.use.unlimited.
                    if (player.hasPermission("minionminer.use." + (amount + 1)) || player.hasPermission("minionminer.use.unlimited")) {
                        // A one-item stack with the same type and title as the spawn item, so
                        // removeItem in the lore-less branch can match and take one.
                        ItemStack itemStack = new ItemStack(plugin.MINION_SPAWN_ITEM, 1);
                        ItemMeta itemMeta = itemStack.getItemMeta();
                        assert itemMeta != null;
                        itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(plugin.getConfig().getString("MINION_SPAWN_ITEM_TITLE"))));
                        itemStack.setItemMeta(itemMeta);
                        Block block = event.getClickedBlock();
                        if (Objects.requireNonNull(event.getClickedBlock()).getRelative(BlockFace.UP, 1).getType() == Material.AIR) {
                            // Raised before spawning; the next placement's permission check reads
                            // this count.
                            plugin.getOwnedMinions().put(player.getUniqueId(), amount + 1);
                            int yaw = getYaw(player);
                            if (Objects.requireNonNull(player.getInventory().getItemInMainHand().getItemMeta()).getLore() != null) {
                                // Minion stats are stored in the item's lore as "Label: value" lines
                                ItemStack oldItemStack = player.getInventory().getItemInMainHand();
                                List<String> lore = oldItemStack.getItemMeta().getLore();
                                assert lore != null;
                                // Each line is split on ': ' and the part after it is parsed, so a
                                // line 'Label: 3' gives 3; lines are read by position as delay,
                                // fortune, multiplier, chest count, range and auto-smelt, so the
                                // lore needs at least six lines in that order.
                                double mineDelay = Double.parseDouble(lore.get(0).split(": ")[1]);
                                int fortune = Integer.parseInt(lore.get(1).split(": ")[1]);
                                int multiplier = Integer.parseInt(lore.get(2).split(": ")[1]);
                                int chestCount = Integer.parseInt(lore.get(3).split(": ")[1]);
                                int range = Integer.parseInt(lore.get(4).split(": ")[1]);
                                boolean autoSmelt = Boolean.parseBoolean(lore.get(5).split(": ")[1]);
                                assert block != null;
                                // Adding 0.5 to X and Z centres the minion on the block, one block
                                // up, facing the snapped yaw with a pitch of 4.
                                Location location = new Location(block.getWorld(), (block.getX() + .5), block.getY() + 1, (block.getZ() + .5), yaw, 4);
                                plugin.getMinionMethods().spawnMinion(player.getUniqueId(), location, mineDelay, fortune, multiplier, chestCount, range, autoSmelt);
                                event.setCancelled(true);
                                // One is taken from the held stack itself; the plain stack built
                                // above has no lore, so it would not match this item.
                                player.getInventory().getItemInMainHand().setAmount(player.getInventory().getItemInMainHand().getAmount() - 1);
                            } else {
                                assert block != null;
                                Location location = new Location(block.getWorld(), (block.getX() + .5), block.getY() + 1, (block.getZ() + .5), yaw, 4);
                                // Defaults: the plugin's mine delay and minimum range, fortune,
                                // multiplier and chest count of 1, and no auto-smelt.
                                plugin.getMinionMethods().spawnMinion(player.getUniqueId(), location, plugin.defaultMineDelay, 1, 1, 1, plugin.minRange, false);
                                player.getInventory().removeItem(itemStack);
                            }
                        } else {
                            player.sendMessage(plugin.PREFIX + plugin.MSG_MINION_CANT_SPAWN);
                            player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
                        }
                    } else {
                        player.sendMessage(plugin.PREFIX + plugin.MSG_NO_PERMS_SPAWN);
                        player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
                    }
                    // Every click with the spawn item is cancelled, placed or not, so the item's
                    // vanilla use does not also happen.
                    event.setCancelled(true);
                }
            } else if (player.getInventory().getItemInMainHand().getType() == Material.AIR && plugin.getMinionHashMap().containsKey(plugin.getMinionToMove().get(player.getUniqueId()))) {
                if (event.getClickedBlock() != null) {
                    if (event.getClickedBlock().getRelative(BlockFace.UP, 1).getType() == Material.AIR) {
                        int yaw = getYaw(player);
                        Block block = event.getClickedBlock();
                        Minion minion = plugin.getMinionHashMap().get(plugin.getMinionToMove().get(player.getUniqueId()));
                        Location location = new Location(block.getWorld(), (block.getX() + .5), block.getY() + 1, (block.getZ() + .5), yaw, 4);
                        plugin.getMinionMethods().moveMinion(minion, location);
                        player.sendMessage(plugin.PREFIX + plugin.MSG_MINION_MOVED);
                        player.playSound(player.getLocation(), plugin.SOUND_SUCCESS, 1, 1);
                        plugin.getMinionToMove().remove(player.getUniqueId());
                    } else {
                        player.sendMessage(plugin.PREFIX + plugin.MSG_MINION_CANT_SPAWN);
                        player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    // Snaps the player's facing to the nearest cardinal direction
    public int getYaw(Player player) {
        // Yaw can be negative; adding 360 brings it into 0 to 360, e.g. -100 becomes 260, which
        // returns 270.
        float yaw = player.getLocation().getYaw() < 0 ? player.getLocation().getYaw() + 360 : player.getLocation().getYaw();
        // Each 90-degree band centred on a cardinal angle returns that angle, e.g. 50 returns 90;
        // a yaw of exactly 0 matches none of the ranges and reaches the final return 0.
        if ((yaw >= 315 && yaw < 360) || (yaw > 0 && yaw < 45)) {
            return 0;
        } else if (yaw >= 45 && yaw < 135) {
            return 90;
        } else if (yaw >= 135 && yaw < 225) {
            return 180;
        } else if (yaw >= 225 && yaw < 315) {
            return 270;
        }
        return 0;
    }
}
