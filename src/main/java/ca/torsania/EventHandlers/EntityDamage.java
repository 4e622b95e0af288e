/*
 * While minions cannot die, cancels all damage to registered minion armor stands except void
 * damage, so a minion that falls out of the world can still be destroyed.
 */
package ca.torsania.EventHandlers;

import ca.torsania.MinionMiner;

import org.bukkit.entity.ArmorStand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class EntityDamage implements Listener {

    private MinionMiner plugin;

    public EntityDamage(MinionMiner plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (!plugin.MINION_CAN_DIE) {
            if (event.getCause() != EntityDamageEvent.DamageCause.VOID) {
                if (event.getEntity() instanceof ArmorStand) {
                    // Armor stands that are not in the minion map take damage as usual.
                    if (plugin.getMinionHashMap().containsKey(event.getEntity().getUniqueId())) {
                        event.setCancelled(true);
                    }
                }
            }
        }
    }
}
