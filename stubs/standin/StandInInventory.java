// Stand-in server (stubs/): an inventory of fixed slots holding copies of the stacks put in (64 at most
// a slot); slot 0 is the main hand of a player's inventory.
package standin;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class StandInInventory implements PlayerInventory {
    private static final int MAX_STACK = 64;
    private final ItemStack[] items;
    private final String title;

    public StandInInventory(int size, String title) {
        items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    /** The stack in that slot itself, or null when it is empty. */
    @Override
    public ItemStack getItem(int index) {
        if (items[index] != null && items[index].getAmount() <= 0) {
            items[index] = null;
        }
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    /** Fills matching stacks, then empty slots; returns what did not fit, by argument index. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int left = stacks[i].getAmount();
            for (int slot = 0; slot < items.length && left > 0; slot++) {
                if (stacks[i].isSimilar(getItem(slot)) && items[slot].getAmount() < MAX_STACK) {
                    int moved = Math.min(left, MAX_STACK - items[slot].getAmount());
                    items[slot].setAmount(items[slot].getAmount() + moved);
                    left -= moved;
                }
            }
            for (int slot = 0; slot < items.length && left > 0; slot++) {
                if (getItem(slot) == null) {
                    items[slot] = stacks[i].clone();
                    items[slot].setAmount(Math.min(left, MAX_STACK));
                    left -= items[slot].getAmount();
                }
            }
            putLeftOver(leftOver, i, stacks[i], left);
        }
        return leftOver;
    }

    /** Takes matching amounts; returns what was not found, by argument index. */
    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int left = stacks[i].getAmount();
            for (int slot = 0; slot < items.length && left > 0; slot++) {
                if (stacks[i].isSimilar(getItem(slot))) {
                    int taken = Math.min(left, items[slot].getAmount());
                    items[slot].setAmount(items[slot].getAmount() - taken);
                    left -= taken;
                }
            }
            putLeftOver(leftOver, i, stacks[i], left);
        }
        return leftOver;
    }

    private static void putLeftOver(HashMap<Integer, ItemStack> leftOver, int index, ItemStack stack, int left) {
        if (left > 0) {
            ItemStack rest = stack.clone();
            rest.setAmount(left);
            leftOver.put(index, rest);
        }
    }

    /** Copies of the stacks, null for empty slots. */
    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int slot = 0; slot < items.length; slot++) {
            contents[slot] = getItem(slot) == null ? null : items[slot].clone();
        }
        return contents;
    }

    @Override
    public void setContents(ItemStack[] stacks) {
        for (int slot = 0; slot < items.length; slot++) {
            setItem(slot, slot < stacks.length ? stacks[slot] : null);
        }
    }

    /** Inventories made by createInventory stand nowhere in a world. */
    @Override
    public Location getLocation() {
        return null;
    }

    /** The held stack itself: setAmount on it changes what is held, and 0 empties the hand. */
    @Override
    public ItemStack getItemInMainHand() {
        return getItem(0) == null ? new ItemStack(Material.AIR, 0) : items[0];
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }
}
