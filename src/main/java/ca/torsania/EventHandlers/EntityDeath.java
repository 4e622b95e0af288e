/*
 * When minions are allowed to die, removes a dying armor stand's entry from the plugin's minion
 * map, so the map does not keep minions whose stands are gone.
 */
package ca.torsania.EventHandlers;

import ca.torsania.MinionMiner;

import org.bukkit.entity.ArmorStand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class EntityDeath implements Listener {
    private MinionMiner plugin;

    public EntityDeath(MinionMiner plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        // When minions cannot die this handler does nothing, and the damage handlers cancel the
        // damage instead.
        if (plugin.MINION_CAN_DIE) {
            if (event.getEntity() instanceof ArmorStand) {
                if (plugin.getMinionHashMap().containsKey(event.getEntity().getUniqueId())) {
                    plugin.getMinionHashMap().remove(event.getEntity().getUniqueId());
                }
            }
        }
    }
}
