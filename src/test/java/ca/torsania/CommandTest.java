/*
 * Drives the /minion command through the ServerTest helpers and checks what each run leaves
 * behind: chat messages, the target's inventory, the open menu and its clicks, world entities and
 * the plugin's minion map. Alex holds the give, locate, purge and unlimited-use permissions from
 * ServerTest, so he issues most commands. Bob is joined per test as a target, as a second owner,
 * or as a player without permission. Expected lines start with PREFIX and carry section-sign
 * colour codes, so changing any message text or colour means changing the matching string here.
 */
package ca.torsania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class CommandTest extends ServerTest {

    @Test
    void minionShowsVersionAndAuthorFromPluginYml() {
        command(alex, "minion");

        // The whole list is compared, so the bare command must send exactly these two lines and
        // nothing more.
        assertEquals(List.of(PREFIX + "\u00a77Version: 1.0", PREFIX + "\u00a77Author: [Torsania]"), alex.messages);
    }

    @Test
    void helpListsTheCommands() {
        command(alex, "minion help");

        // Only entries 2 and 4 are checked, so the give and purge lines must keep those positions
        // among the five.
        assertEquals(5, alex.messages.size());
        assertEquals(PREFIX + "\u00a7b/minion give <player> <amount>", alex.messages.get(2));
        assertEquals(PREFIX + "\u00a7b/minion purge <all:player>", alex.messages.get(4));
    }

    @Test
    void givePutsNamedSpawnItemsIntoThePlayersInventory() {
        StandInPlayer bob = join("Bob");

        command(alex, "minion give Bob 3");

        // The three given items must end up as one stack in the held slot of Bob's empty
        // inventory.
        ItemStack held = bob.getInventory().getItemInMainHand();
        assertEquals(Material.ARMOR_STAND, held.getType());
        assertEquals(3, held.getAmount());
        assertEquals("\u00a76Minion", held.getItemMeta().getDisplayName());
        assertEquals(PREFIX + "\u00a7aSuccessfully given player Bob 3 minion spawners", lastMessage(alex));
    }

    @Test
    void giveRefusesWithoutPermissionUnknownPlayersAndBadAmounts() {
        StandInPlayer bob = join("Bob");

        command(bob, "minion give Bob 1");
        assertEquals(PREFIX + "\u00a7cYou do not have permission", lastMessage(bob));
        command(alex, "minion give Nobody 1");
        assertEquals(PREFIX + "\u00a7cPlayer does not exist, please try again", lastMessage(alex));
        command(alex, "minion give Bob x");
        assertEquals(PREFIX + "\u00a7cInvalid amount, please try again", lastMessage(alex));
        // None of the three refused attempts may have put an item into Bob's first slot.
        assertNull(bob.getInventory().getItem(0));
    }

    @Test
    void locateListsPagesOfMinionsAndTeleportsToOne() {
        ArmorStand armorStand = place(alex, 20, 30, 0);

        command(alex, "minion locate all");
        assertEquals("\u00a78Minion List", openTitle(alex));
        assertEquals("\u00a76\u00a7lPAGE #1", openItem(alex, 0).getItemMeta().getDisplayName());
        click(alex, 0, ClickType.LEFT);
        assertEquals("PAGE #1", openTitle(alex));
        assertEquals("\u00a76Alex - " + armorStand.getUniqueId(), openItem(alex, 0).getItemMeta().getDisplayName());
        // The teleport target is the block centre where place stood the minion: x 20 + 0.5 and z
        // 30 + 0.5.
        click(alex, 0, ClickType.LEFT);

        assertEquals(20.5, alex.getLocation().getX());
        assertEquals(30.5, alex.getLocation().getZ());
    }

    @Test
    void locateNeedsSavedMinionsAndAKnownPlayer() {
        command(alex, "minion locate all");
        assertEquals(PREFIX + "\u00a7cNo current minions saved", lastMessage(alex));

        command(alex, "minion locate Nobody");
        assertEquals(PREFIX + "\u00a7cPlayer does not exist", lastMessage(alex));
    }

    @Test
    void locateMenuHasOnePagePer54MinionsAndFiltersByOwner() {
        // Bob needs a use permission to place at all, and unlimited lets his one minion go
        // through.
        StandInPlayer bob = join("Bob", "minionminer.use.unlimited");
        for (int i = 0; i < 55; i++) {
            place(alex, i, 0, 0);
        }
        place(bob, 0, 10, 0);

        // With 55 + 1 = 56 minions and 54 entries per page, page 1 is full and page 2 holds the
        // remaining 2. So exactly two page buttons appear in the nine-slot list.
        command(alex, "minion locate all");
        assertEquals(9, alex.getOpenInventory().getTopInventory().getSize());
        assertEquals("\u00a76\u00a7lPAGE #2", openItem(alex, 1).getItemMeta().getDisplayName());
        assertNull(openItem(alex, 2));
        click(alex, 1, ClickType.LEFT);
        assertEquals(2, Arrays.stream(alex.getOpenInventory().getTopInventory().getContents()).filter(Objects::nonNull).count());

        // Filtering by owner leaves only Bob's single minion, so page 1 has one entry and slot 1
        // stays empty.
        command(alex, "minion locate Bob");
        click(alex, 0, ClickType.LEFT);
        assertTrue(openItem(alex, 0).getItemMeta().getDisplayName().startsWith("\u00a76Bob - "));
        assertNull(openItem(alex, 1));
    }

    @Test
    void purgeRemovesOnePlayersMinionsThenAll() {
        StandInPlayer bob = join("Bob", "minionminer.use.unlimited");
        ArmorStand alexs = place(alex, 0, 0, 0);
        ArmorStand bobs = place(bob, 5, 0, 0);

        command(alex, "minion purge Alex");
        assertEquals(PREFIX + "\u00a7aAll minions from Alex have been purged", lastMessage(alex));
        assertFalse(world.getEntities().contains(alexs));
        // Purging Alex removes both his armor stand and its map entry, leaving Bob's UUID as the
        // only key.
        assertEquals(List.of(bobs.getUniqueId()), List.copyOf(plugin.getMinionHashMap().keySet()));

        command(alex, "minion purge Nobody");
        assertEquals(PREFIX + "\u00a7cPlayer does not exist or own minions or is offline", lastMessage(alex));

        command(alex, "minion purge all");
        assertTrue(world.getEntities().isEmpty());
        assertTrue(plugin.getMinionHashMap().isEmpty());
    }
}
