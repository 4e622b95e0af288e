// Stand-in server (stubs/): one block of a stand-in world, with its metadata.
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.metadata.MetadataValue;

public final class StandInBlock implements Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private final Map<String, MetadataValue> metadata = new HashMap<>();

    public StandInBlock(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public void setType(Material type) {
        this.type = type;
    }

    @Override
    public Block getRelative(BlockFace face, int distance) {
        return world.getBlockAt(x + face.getModX() * distance, y + face.getModY() * distance, z + face.getModZ() * distance);
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z, 0, 0);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        return metadata.containsKey(key) ? List.of(metadata.get(key)) : List.of();
    }

    @Override
    public void setMetadata(String key, MetadataValue value) {
        // One value per key, whatever the plug-in; Bukkit keeps one per plug-in, so getMetadata
        // may list several.
        metadata.put(key, value);
    }
}
