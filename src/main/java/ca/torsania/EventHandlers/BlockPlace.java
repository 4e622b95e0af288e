package ca.torsania.EventHandlers;

import ca.torsania.MinionMiner;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.metadata.FixedMetadataValue;

public class BlockPlace implements Listener {

    private final MinionMiner plugin;

    public BlockPlace(MinionMiner plugin) {
        this.plugin = plugin;
    }

    // Blocks placed by players are marked so that minions refuse to mine them
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        if (plugin.MINION_ANTI_DUPE) {
            event.getBlockPlaced().setMetadata("disableMine", new FixedMetadataValue(plugin, true));
        }
    }
}
