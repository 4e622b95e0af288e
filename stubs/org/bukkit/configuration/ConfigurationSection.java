// Stand-in for the Bukkit API (stubs/): a section of a configuration.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    Object get(String path);
}
