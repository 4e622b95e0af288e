// Stand-in server (stubs/): a player, online once joined, with permissions, an inventory, the view it has
// open, and the messages and sounds it got.
package standin;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public final class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    private final boolean playedBefore;
    private final StandInInventory inventory = new StandInInventory(36, "Inventory");
    private InventoryView openView;
    private boolean sneaking;
    /** Permissions granted; "*" grants them all. */
    public final Set<String> permissions = new HashSet<>();
    public final List<String> messages = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    /** Where messages are printed as they come, if anywhere. */
    public PrintStream out;

    public StandInPlayer(UUID uniqueId, String name, Location location, boolean playedBefore) {
        super(uniqueId, location);
        this.name = name;
        this.playedBefore = playedBefore;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission) || permissions.contains("*");
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        if (out != null) {
            out.println(message);
        }
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        HumanEntity player = this;
        // No InventoryOpenEvent is fired here; Bukkit fires one when it opens an inventory.
        openView = new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return top;
            }

            @Override
            public HumanEntity getPlayer() {
                return player;
            }

            @Override
            public String getTitle() {
                return ((StandInInventory) top).getTitle();
            }
        };
        return openView;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }
}
