// Stand-in for the Bukkit API (stubs/): what enables and disables a plug-in.
package org.bukkit.plugin;

public interface PluginLoader {
    void disablePlugin(Plugin plugin);
}
