// Stand-in for the Bukkit API (stubs/): a player on the server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    boolean isSneaking();

    void setSneaking(boolean sneak);

    void playSound(Location location, Sound sound, float volume, float pitch);
}
