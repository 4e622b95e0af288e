// Stand-in for the Bukkit API (stubs/): a player right-clicking an entity.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class PlayerInteractAtEntityEvent extends Event implements Cancellable {
    private final Player player;
    private final Entity clicked;

    /**
     * Unlike Bukkit, no clicked position or hand is taken.
     */
    public PlayerInteractAtEntityEvent(Player player, Entity clicked) {
        this.player = player;
        this.clicked = clicked;
    }

    public Player getPlayer() {
        return player;
    }

    public Entity getRightClicked() {
        return clicked;
    }
}
