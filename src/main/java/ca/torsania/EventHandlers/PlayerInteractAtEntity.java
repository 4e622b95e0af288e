/*
 * Handles right-clicks on armor stands that the minion map knows as minions. A plain click by the
 * owner, or by anyone with minionminer.peek, opens the minion menu and records in the
 * player-minion map which stand that player is viewing. A sneaking click by the owner toggles the
 * minion as the player's move target, which PlayerInteract uses on the next empty-hand block
 * click. Anyone else gets a not-owned message.
 */
package ca.torsania.EventHandlers;

import ca.torsania.MinionMiner;
import ca.torsania.Models.Minion;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class PlayerInteractAtEntity implements Listener {
    private MinionMiner plugin;

    public PlayerInteractAtEntity(MinionMiner plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
        Player player = event.getPlayer();
        if (event.getRightClicked() instanceof ArmorStand) {
            ArmorStand armorStand = (ArmorStand) event.getRightClicked();
            // Stands not in the minion map keep their normal behaviour; for minions the event is
            // cancelled at the end of this block whatever branch ran.
            if (plugin.getMinionHashMap().get(armorStand.getUniqueId()) != null) {
                if (!player.isSneaking()) {
                    Minion minion = plugin.getMinionHashMap().get(armorStand.getUniqueId());
                    if (minion.getOwner().equals(player.getUniqueId()) || player.hasPermission("minionminer.peek")) {
                        plugin.getInventoryHandler().loadMinionMinerMenu(minion, player, true);
                        plugin.getPlayerMinion().put(player.getUniqueId(), armorStand.getUniqueId());
                    } else {
                        player.sendMessage(plugin.PREFIX + plugin.MSG_MINION_NOT_OWNED);
                        player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
                    }
                } else if (plugin.getMinionHashMap().get(armorStand.getUniqueId()).getOwner().equals(player.getUniqueId())) {
                    // A second sneak-click while a selection exists clears it, whichever minion it
                    // pointed to, rather than switching to this one.
                    if (!plugin.getMinionToMove().containsKey(player.getUniqueId())) {
                        plugin.getMinionToMove().put(player.getUniqueId(), armorStand.getUniqueId());
                        player.sendMessage(plugin.PREFIX + plugin.MSG_MINION_MOVE_SELECTED);
                        player.playSound(player.getLocation(), plugin.SOUND_SUCCESS, 1, 1);
                    } else {
                        plugin.getMinionToMove().remove(player.getUniqueId());
                        player.sendMessage(plugin.PREFIX + plugin.MSG_MINION_MOVE_DESELECTED);
                        player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
                    }
                } else {
                    player.sendMessage(plugin.PREFIX + plugin.MSG_MINION_NOT_OWNED);
                    player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
                }
                event.setCancelled(true);
            }
        }
    }
}
