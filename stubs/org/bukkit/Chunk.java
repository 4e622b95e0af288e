// Stand-in for the Bukkit API (stubs/): a chunk of a world.
package org.bukkit;

public interface Chunk {
    boolean load();
}
