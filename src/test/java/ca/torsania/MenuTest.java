/*
 * Tests the upgrade menu that right-clicking a minion opens and the storage menu reached from its
 * chest icon. Each test starts with one of Alex's minions at block 0, 0. Right-clicking a stat
 * slot buys that stat's next level from the economy balance. Left-clicking the chest icon opens a
 * storage menu with one chest per page and a sell-all item. The slot constants are raw slots and
 * are shared with LifecycleTest.
 */
package ca.torsania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ca.torsania.Models.Minion;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class MenuTest extends ServerTest {
    /**
     * Slots 1, 2 and 7 are in the upgrade menu, while SELL_ALL is in the storage menu.
     */
    static final int MINE_DELAY = 1;
    static final int FORTUNE = 2;
    static final int INVENTORY = 7;
    static final int SELL_ALL = 8;

    ArmorStand armorStand;
    Minion minion;

    @BeforeEach
    void placeMinion() {
        armorStand = place(alex, 0, 0, 0);
        minion = minion(armorStand);
    }

    @Test
    void rightClickingOnesMinionOpensTheUpgradeMenu() {
        rightClick(alex, armorStand);

        assertEquals("\u00a78Minion Upgrades", openTitle(alex));
        ItemStack fortune = openItem(alex, FORTUNE);
        assertEquals("\u00a7eFortune: \u00a7f1", fortune.getItemMeta().getDisplayName());
        assertEquals(List.of("\u00a77Next level: \u00a7a$1000", "\u00a77Right-click to upgrade"), fortune.getItemMeta().getLore());
        // The icon's stack size matches the default 5.0 s delay.
        assertEquals(5, openItem(alex, MINE_DELAY).getAmount());
        assertEquals("\u00a77Next level: \u00a7a$500", openItem(alex, MINE_DELAY).getItemMeta().getLore().get(0));
    }

    @Test
    void othersMinionsOpenOnlyWithPeekPermission() {
        StandInPlayer bob = join("Bob");
        rightClick(bob, armorStand);
        assertEquals(PREFIX + "\u00a7cThis is not your minion", lastMessage(bob));
        assertNull(bob.getOpenInventory());

        bob.permissions.add("minionminer.peek");
        rightClick(bob, armorStand);
        assertEquals("\u00a78Minion Upgrades", openTitle(bob));
    }

    @Test
    void rightClickingAStatBuysItsNextLevelWhileFundsLast() {
        economy.depositPlayer(alex, 1000);
        rightClick(alex, armorStand);

        click(alex, FORTUNE, ClickType.RIGHT);
        assertEquals(2, minion.getFortune());
        // Exactly $1000 was deposited, so the first fortune level leaves a balance of 0. The
        // second level, now priced $2500, is refused.
        assertEquals(0, economy.getBalance(alex));
        assertEquals(PREFIX + "\u00a7aUpgraded the fortune", lastMessage(alex));
        assertEquals("\u00a77Next level: \u00a7a$2500", openItem(alex, FORTUNE).getItemMeta().getLore().get(0));

        click(alex, FORTUNE, ClickType.RIGHT);
        assertEquals(2, minion.getFortune());
        assertEquals(PREFIX + "\u00a7cYou cannot afford this upgrade", lastMessage(alex));

        // Under the German locale decimals print with a comma, and with no funds the click must
        // still leave the delay at 5.0. The old default is restored in finally so later tests are
        // unaffected.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            click(alex, MINE_DELAY, ClickType.RIGHT);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(5.0, minion.getMineDelay());
    }

    @Test
    void eachUpgradeStopsAtItsLimitAfterPayingEveryLevelsPrice() {
        economy.depositPlayer(alex, 100000);
        rightClick(alex, armorStand);

        for (int slot : new int[] {MINE_DELAY, FORTUNE, 3, 5, 6, INVENTORY}) {
            // Nine clicks outlast every stat's levels, so the last click in each slot is refused
            // at the limit.
            for (int i = 0; i < 9; i++) {
                click(alex, slot, ClickType.RIGHT);
            }
            assertEquals(PREFIX + "\u00a7cThis upgrade is already at its limit", lastMessage(alex));
            assertNull(openItem(alex, slot).getItemMeta().getLore(), "price shown at the limit in slot " + slot);
        }

        assertEquals(List.of(1.0, 5, 5, 5, true, 5), List.of(minion.getMineDelay(), minion.getFortune(), minion.getMultiplier(),
                minion.getRange(), minion.isAutoSmelt(), minion.getChestCount()));
        // The six slots cost 75000 in all, leaving 25000. Mine delay, for one, goes from 5.0 to
        // 1.0 in eight 0.5 s steps.
        assertEquals(100000 - 18000 - 18500 - 18500 - 7500 - 5000 - 7500, economy.getBalance(alex));
    }

    @Test
    void theChestIconOpensTheStorageMenuAndEachChestItsPage() {
        world.getBlockAt(0, 64, 1).setType(Material.DIAMOND_ORE);
        // Ten ticks let the minion mine the ore at z 1, so the first page holds a diamond.
        ticks(10);
        rightClick(alex, armorStand);

        click(alex, INVENTORY, ClickType.LEFT);
        assertEquals("\u00a78Minion Storage", openTitle(alex));
        assertEquals(Material.GOLD_INGOT, openItem(alex, SELL_ALL).getType());
        assertEquals("\u00a76Chest #1", openItem(alex, 0).getItemMeta().getDisplayName());

        click(alex, 0, ClickType.LEFT);
        assertEquals("INVENTORY #1", openTitle(alex));
        assertEquals(Material.DIAMOND, openItem(alex, 0).getType());
    }

    @Test
    void theStorageMenuHasARowPerNineSlotsWithOneForSellAll() {
        rightClick(alex, armorStand);
        for (int chests : new int[] {8, 9}) {
            // Calls loadMinionInventory directly. 8 chests plus the sell-all slot fill one row of
            // 9, while 9 chests need 10 slots and so two rows of 18. The page list grows to match
            // the count.
            minion.setChestCount(chests);
            plugin.getInventoryHandler().loadMinionInventory(minion, alex);
            assertEquals(chests < 9 ? 9 : 18, alex.getOpenInventory().getTopInventory().getSize());
            assertEquals(chests, minion.getInventoryList().size());
            assertEquals(chests, Arrays.stream(alex.getOpenInventory().getTopInventory().getContents())
                    .filter(item -> item != null && item.getType() == Material.CHEST).count());
        }
    }

    @Test
    void sellAllSellsEveryPricedItemAndPaysThePlayer() {
        Inventory storage = minion.getInventoryList().get(0);
        // The three stacks land in storage slots 0, 1 and 2.
        storage.addItem(new ItemStack(Material.DIAMOND, 2), new ItemStack(Material.COBBLESTONE, 10), new ItemStack(Material.ARROW, 3));
        rightClick(alex, armorStand);
        click(alex, INVENTORY, ClickType.LEFT);

        click(alex, SELL_ALL, ClickType.LEFT);

        // 210 is 2 × $100 for the diamonds plus $10 for ten cobblestone, so $1 each. The unpriced
        // arrows stay in slot 2.
        assertEquals(210, economy.getBalance(alex));
        assertEquals(PREFIX + "\u00a7aSold 2 DIAMOND at $100.0 each for $200.0", alex.messages.stream().filter(m -> m.contains("DIAMOND")).findFirst().get());
        assertEquals(Material.ARROW, storage.getItem(2).getType());
        assertNull(storage.getItem(0));
        assertNull(storage.getItem(1));
    }

    @Test
    void sellAllNeedsPermission() {
        minion.getInventoryList().get(0).addItem(new ItemStack(Material.DIAMOND, 2));
        alex.permissions.remove("sellall");
        rightClick(alex, armorStand);
        click(alex, INVENTORY, ClickType.LEFT);

        click(alex, SELL_ALL, ClickType.LEFT);

        assertEquals(PREFIX + "\u00a7cYou do not have permission", lastMessage(alex));
        // Without sellall nothing is sold and nothing is paid.
        assertEquals(0, economy.getBalance(alex));
    }
}
