/*
 * Checks the plugin across disable, enable and restart, where disabling writes minionData.yml and
 * enabling reads it back. The tests cover the one-second delay before saved minions are loaded and
 * the refusal to stay enabled without a registered Vault Economy. They also cover the round trip
 * of stats, owner, location and storage. Finally they check that only minions still in the world
 * are reloaded and counted toward their owner's placement limit.
 */
package ca.torsania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.torsania.Models.Minion;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class LifecycleTest extends ServerTest {

    @Test
    void withAnEconomyItLoadsSavedMinionsOneSecondAfterEnablingThenMines() throws Exception {
        ArmorStand armorStand = place(alex, 0, 0, 0);
        world.getBlockAt(0, 64, 1).setType(Material.EMERALD_ORE);
        // Disabling saves the placed minion, and the ore at z 1 sits directly ahead of a yaw 0
        // minion at block 0, 0.
        server.disablePlugin(plugin);

        enable();
        // At 20 ticks a second, the map stays empty for 19 ticks and fills on the 20th, and the
        // very next tick already mines the ore.
        ticks(19);
        assertTrue(plugin.getMinionHashMap().isEmpty());
        ticks(1);
        assertEquals(1, plugin.getMinionHashMap().size());
        ticks(1);
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 1).getType());
        assertEquals(Material.EMERALD, minion(armorStand).getInventoryList().get(0).getItem(0).getType());
    }

    @Test
    void withoutAnEconomyItDisablesItselfAndLogsWhy() throws Exception {
        List<String> logged = new ArrayList<>();
        Logger.getLogger("MinionMiner").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });

        // No Economy service is registered, so enabling logs exactly one line and the plugin turns
        // itself off. The later place therefore spawns no entity.
        boot(false);

        assertFalse(plugin.isEnabled());
        assertEquals(List.of("FAILED TO ENABLE MINION MINER. MAKE SURE YOU HAVE AN ECONOMY PLUGIN"), logged);
        place(alex, 0, 0, 0);
        assertTrue(world.getEntities().isEmpty());
    }

    @Test
    void disablingSavesEveryMinionAndEnablingReadsThemBack() throws Exception {
        ArmorStand armorStand = place(alex, 3, 4, 0);
        world.getBlockAt(3, 64, 5).setType(Material.DIAMOND_ORE);
        ticks(10);
        economy.depositPlayer(alex, 100000);
        rightClick(alex, armorStand);
        for (int i = 0; i < 5; i++) {
            // Five mine-delay upgrades take the delay from 5.0 to 2.5, which is 0.5 s each, and
            // one fortune upgrade takes fortune from 1 to 2, as asserted after the restart.
            click(alex, MenuTest.MINE_DELAY, ClickType.RIGHT);
        }
        click(alex, MenuTest.FORTUNE, ClickType.RIGHT);

        restart();

        assertTrue(new File(folder, "plugins/MinionMiner/minionData.yml").isFile());
        Minion minion = minion(armorStand);
        // 3.5 and 4.5 are the block centre of the placement at x 3, z 4.
        assertEquals(List.of(2.5, 2, alex.getUniqueId(), 3.5, 4.5), List.of(minion.getMineDelay(), minion.getFortune(), minion.getOwner(),
                minion.getLocation().getX(), minion.getLocation().getZ()));
        assertEquals(Material.DIAMOND, minion.getInventoryList().get(0).getItem(0).getType());
        rightClick(alex, armorStand);
        assertEquals("\u00a7eMine Delay: \u00a7f2.5s", openItem(alex, MenuTest.MINE_DELAY).getItemMeta().getDisplayName());
    }

    @Test
    void onlyMinionsStillInTheWorldAreReadBackAndCountedForTheirOwner() throws Exception {
        StandInPlayer bob = join("Bob", "minionminer.use.1", "minionminer.use.2");
        List<ArmorStand> placed = List.of(place(bob, 0, 0, 0), place(bob, 4, 0, 0));
        restart();
        // The save file keys entries by index, so reading entry 0's UUID lets the test pick up the
        // first-saved minion. This proves the entry after a missing one still loads.
        String savedFirst = YamlConfiguration.loadConfiguration(new File(folder, "plugins/MinionMiner/minionData.yml")).getString("0.UUID");
        int pickedUp = placed.get(0).getUniqueId().toString().equals(savedFirst) ? 0 : 1;
        ArmorStand kept = placed.get(1 - pickedUp);
        bob.setSneaking(true);
        call(new EntityDamageByEntityEvent(bob, placed.get(pickedUp), DamageCause.ENTITY_ATTACK));
        // Empties the hand that the pickup left holding the spawn item.
        bob.getInventory().setItemInMainHand(null);
        minion(kept).getInventoryList().get(0).addItem(new ItemStack(Material.DIAMOND));

        restart();
        assertEquals(Material.DIAMOND, minion(kept).getInventoryList().get(0).getItem(0).getType());

        command(alex, "minion purge all");
        restart();
        // Bob holds use.1 and use.2, and after the purge and restart both placements succeed, so
        // purged minions no longer count against him.
        place(bob, 0, 0, 0);
        place(bob, 4, 0, 0);
        assertEquals(2, plugin.getMinionHashMap().size());
    }
}
