// Stand-in server (stubs/): a world of blocks by coordinates (AIR where unset) and of entities.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Imitates a Bukkit world in memory: each block is made on first request for its coordinates and
 * kept, and spawned armor stands and dropped items share one entity list.
 */
public final class StandInWorld implements World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public StandInWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new StandInBlock(this, x, y, z));
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> type) {
        // Unlike Bukkit, which spawns any spawnable entity class, this stub throws for every type
        // but ArmorStand.
        if (type != ArmorStand.class) {
            throw new UnsupportedOperationException("the stand-in server spawns armor stands only");
        }
        Entity entity = new StandInArmorStand(location);
        entities.add(entity);
        return type.cast(entity);
    }

    /** The entities within x, y and z of the location, as a List. */
    @Override
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.getLocation();
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(entity);
            }
        }
        return nearby;
    }

    /** Every chunk of a stand-in world stays loaded. */
    @Override
    public Chunk getChunkAt(Location location) {
        return () -> true;
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        Dropped dropped = new Dropped(location, item.clone());
        entities.add(dropped);
        return dropped;
    }

    private static final class Dropped extends StandInEntity implements Item {
        private final ItemStack stack;

        Dropped(Location location, ItemStack stack) {
            super(UUID.randomUUID(), location.clone());
            this.stack = stack;
        }

        @Override
        public ItemStack getItemStack() {
            return stack;
        }
    }
}
