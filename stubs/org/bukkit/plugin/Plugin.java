// Stand-in for the Bukkit API (stubs/): a plug-in loaded by the server.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    File getDataFolder();

    PluginDescriptionFile getDescription();

    FileConfiguration getConfig();

    Server getServer();

    Logger getLogger();

    PluginLoader getPluginLoader();

    boolean isEnabled();
}
