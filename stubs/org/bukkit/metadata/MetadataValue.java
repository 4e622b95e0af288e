// Stand-in for the Bukkit API (stubs/): a value that a plugin attaches to a block.
package org.bukkit.metadata;

public interface MetadataValue {
    Object value();
}
