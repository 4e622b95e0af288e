/*
 * Cancels a block flow event, such as flowing liquid, whenever an armor stand registered as a
 * minion stands within one block of the destination block, but only while minions are configured
 * as unable to die.
 */
package ca.torsania.EventHandlers;

import ca.torsania.MinionMiner;

import java.util.List;
import java.util.Objects;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;

public class BlockFromTo implements Listener {

    private final MinionMiner plugin;

    public BlockFromTo(MinionMiner plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockFromTo(BlockFromToEvent event) {
        if (!plugin.MINION_CAN_DIE) {
            List<Entity> entityList = (List<Entity>) Objects.requireNonNull(event.getToBlock().getLocation().getWorld()).getNearbyEntities(event.getToBlock().getLocation(), 1, 1, 1);

            for (Entity entity : entityList) {
                // One matching stand is enough to cancel the event; the loop keeps checking, but
                // later stands cannot undo the cancellation.
                if (entity instanceof ArmorStand && plugin.getMinionHashMap().containsKey(entity.getUniqueId())) {
                    event.setCancelled(true);
                }
            }
        }
    }
}
