/*
 * Builds and opens the plugin's chest-style menus for minions. These are a paged list of every
 * minion (or of one owner's minions) reached through a menu of chest buttons, each minion's
 * upgrade menu, its storage overview, and one storage page. loadAllMinionsMenu rebuilds the
 * plugin's shared list of page inventories, and loadMinions later opens one page from that list by
 * index, so the list must be built before a page is opened. The upgrade menu is drawn into an
 * inventory taken from the plugin. Storage pages live in each minion's own inventory list, which
 * loadMinionInventory grows to match the minion's chest count.
 */
package ca.torsania.MethodHandlers;

import ca.torsania.MinionMiner;
import ca.torsania.Models.Minion;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventoryHandler {

    /**
     * Plugin instance that supplies the minion map, the page list, the main inventory, config
     * values, GUI texts and slot numbers used by every method here.
     */
    private final MinionMiner plugin;

    public InventoryHandler(MinionMiner plugin){
        this.plugin = plugin;
    }

    /**
     * A null target lists every minion, and a non-null target lists only minions whose owner
     * equals that UUID. With no minions saved at all, the player gets an error message and sound
     * instead of a menu.
     */
    public void loadAllMinionsMenu(Player player, UUID target){
        if(plugin.getMinionHashMap().size() != 0){
            // Clearing first drops pages from an earlier call, so the indexes later passed to
            // loadMinions refer to this latest build.
            plugin.getMinionListInventory().clear();

            // Determine how many inventories are needed based on minion count
            int pages = (plugin.getMinionHashMap().size() + 54 - 1) / 54;
            // The page count is the ceiling of all minions over 54, e.g. 55 minions gives (55 +
            // 53) / 54 = 2. It counts all minions even when a target filters them, so pages after
            // the last filled one stay empty but still get a chest button. currentSlot counts
            // items placed on the current page and currentPage indexes the page being filled.
            int currentSlot = 0;
            int currentPage = 0;

            // Create the main management inventory
            Inventory menu = Bukkit.createInventory(null, (pages + 9 - 1) / 9 * 9, plugin.TITLE_INVENTORY_MINION_LIST);

            // Create page inventories and add them to the list
            List<Inventory> inventoryList = plugin.getMinionListInventory();
             // The menu size rounds the page count up to a multiple of 9, e.g. 2 pages gives (2 +
             // 8) / 9 * 9 = 9 slots. Page titles are 1-based while list indexes are 0-based.
             for (int i = 0; i < pages; i++) {
                Inventory inventory = Bukkit.createInventory(null, 54, "PAGE #" + (i + 1));
                inventoryList.add(inventory);
            }

            // Fill the page inventories with minion items
            for (Minion minion : plugin.getMinionHashMap().values()) {
                ItemStack itemStack = new ItemStack(Material.ARMOR_STAND);
                ItemMeta itemMeta = itemStack.getItemMeta();
                // The assert only acts when assertions are enabled; otherwise a null meta fails at
                // the next call on it.
                assert itemMeta != null;

                // The name joins the owner's last known name with the armor stand UUID; getName
                // can be null for a player the server has never seen, and concatenation then
                // prints null.
                itemMeta.setDisplayName(
                        ChatColor.GOLD + Bukkit.getOfflinePlayer(minion.getOwner()).getName() + " - " + minion.getArmorStand().getUniqueId()
                );
                itemMeta.setLore(Collections.singletonList(ChatColor.GOLD + "Click to teleport"));
                itemStack.setItemMeta(itemMeta);

                // If target is not null, we're adding items into an inventory which contains only the minions of the target.
                if (target != null){
                    if (minion.getOwner().equals(target)){
                        // After 54 items the counter wraps and filling moves to the next page.
                        // Fewer items are placed than there are minions, and the page count was
                        // taken from all minions, so currentPage never passes the last page.
                        if (currentSlot >= 54){
                            currentSlot = 0;
                            currentPage++;
                        }

                        // addItem puts the stack in the page's first free slot; the counter, not
                        // the page contents, decides when to switch pages.
                        inventoryList.get(currentPage).addItem(itemStack);
                        currentSlot++;
                    }
                } else {
                    // Same wrap as the filtered branch, applied here to every minion.
                    if (currentSlot >= 54){
                        currentSlot = 0;
                        currentPage++;
                    }

                    inventoryList.get(currentPage).addItem(itemStack);
                    currentSlot++;
                }
            }

            // Fill the management menu with chest pages
            for (int i = 0; i < inventoryList.size(); i++) {
                ItemStack itemStack = new ItemStack(Material.CHEST);
                ItemMeta itemMeta = itemStack.getItemMeta();
                assert itemMeta != null;

                itemMeta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "PAGE #" + (i + 1));
                itemStack.setItemMeta(itemMeta);

                menu.addItem(itemStack);
            }

            // Display the management menu
            player.openInventory(menu);
        } else {
            player.sendMessage(plugin.PREFIX + ChatColor.RED + "No current minions saved");
            player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
        }

    }

    /**
     * Opens the page at zero-based index page from the list built by loadAllMinionsMenu. An index
     * past the end of the list throws IndexOutOfBoundsException, including when that list has not
     * been built yet.
     */
    public void loadMinions(Player player, int page){
        player.openInventory(plugin.getMinionListInventory().get(page));
        player.playSound(player.getLocation(), Sound.BLOCK_CHEST_OPEN, 1, 1);
    }

    /**
     * Redraws the six upgrade items for the given minion and opens the menu. Each item's stack
     * size shows the current level and its name shows the current value. Its lore shows the cost
     * of the next upgrade unless the stat is at its limit, in which case there is no lore. Passing
     * false for playSound opens the menu without the chest sound.
     */
    public void loadMinionMinerMenu(Minion minion, Player player, boolean playSound) {
        // Get the default inventory
        Inventory inventory = plugin.getInventoryMain();

        // Get prices by mine delay and stat level
        int mineDelayCost = plugin.getConfig().getInt("mineDelayCost." + (minion.getMineDelay() - 0.5));
        // Each cost is read from a config key for the next level, e.g. fortune 2 reads
        // fortuneCost.3. The mine delay key uses the delay minus 0.5 instead, so a 3.0 delay reads
        // mineDelayCost.2.5. A missing key yields 0.
        int fortuneCost = plugin.getConfig().getInt("fortuneCost." + (minion.getFortune()+1));
        int multiplierCost = plugin.getConfig().getInt("multiplierCost." + (minion.getMultiplier()+1));
        int chestCountCost = plugin.getConfig().getInt("chestCountCost." + (minion.getChestCount()+1));
        int rangeCost = plugin.getConfig().getInt("rangeCost." + (minion.getRange()+1));
        // Auto smelt is a single on/off purchase, so its cost key has no level in it.
        int autoSmeltCost = plugin.getConfig().getInt("autoSmeltCost");

        // Mine Delay
        ItemStack mineDelay = new ItemStack(Objects.requireNonNull(plugin.GUI_TEXT_MINE_DELAY_ITEM), (int) Math.round(minion.getMineDelay()));
        // The stack size is the delay rounded by Math.round, e.g. 2.5 becomes 3.
        ItemMeta mineDelayMeta = mineDelay.getItemMeta();
        assert mineDelayMeta != null;
        mineDelayMeta.setDisplayName(
                ChatColor.translateAlternateColorCodes('&', plugin.GUI_TEXT_MINE_DELAY)
                        .replace("%currentStats%", minion.getMineDelay() + "")
        );
        // Mine delay goes down as it is upgraded, so its lore is hidden when the delay equals the
        // configured minimum, while the other stats hide theirs at a maximum. split with limit -1
        // turns each newline in the configured lore into its own line and keeps trailing empty
        // lines.
        mineDelayMeta.setLore(minion.getMineDelay() != plugin.minMineDelay ?
                Arrays.asList(
                        ChatColor.translateAlternateColorCodes('&', plugin.GUI_TEXT_MINE_DELAY_LORE)
                                .replace("%cost%",mineDelayCost + "").split("\n", -1))
                : null
        );
        mineDelay.setItemMeta(mineDelayMeta);

        // Fortune
        ItemStack fortune = new ItemStack(Objects.requireNonNull(plugin.GUI_TEXT_FORTUNE_ITEM), minion.getFortune());
        ItemMeta fortuneMeta = fortune.getItemMeta();
        assert fortuneMeta != null;
        fortuneMeta.setDisplayName(
                ChatColor.translateAlternateColorCodes('&', plugin.GUI_TEXT_FORTUNE)
                        .replace("%currentStats%", minion.getFortune() + ""));
        // Exact equality with maxFortune decides the cut-off, and a null lore leaves the item with
        // no lore lines.
        fortuneMeta.setLore(minion.getFortune() != plugin.maxFortune ?
                Arrays.asList(
                        ChatColor.translateAlternateColorCodes('&', plugin.GUI_TEXT_FORTUNE_LORE)
                                .replace("%cost%",fortuneCost + "").split("\n", -1))
                : null
        );
        fortune.setItemMeta(fortuneMeta);

        // Multiplier
        ItemStack multiplier = new ItemStack(Objects.requireNonNull(plugin.GUI_TEXT_MULTIPLIER_ITEM), minion.getMultiplier());
        ItemMeta multiplierMeta = multiplier.getItemMeta();
        assert multiplierMeta != null;
        multiplierMeta.setDisplayName(
                ChatColor.translateAlternateColorCodes('&', plugin.GUI_TEXT_MULTIPLIER)
                        .replace("%currentStats%", minion.getMultiplier() + ""));
        multiplierMeta.setLore(minion.getMultiplier() != plugin.maxMultiplier ?
                Arrays.asList(
                        ChatColor.translateAlternateColorCodes('&', plugin.GUI_TEXT_MULTIPLIER_LORE)
                                .replace("%cost%",multiplierCost + "").split("\n", -1))
                : null
        );
        multiplier.setItemMeta(multiplierMeta);

        // Range
        ItemStack range = new ItemStack(Objects.requireNonNull(plugin.GUI_TEXT_RANGE_ITEM), minion.getRange());
        ItemMeta rangeMeta = range.getItemMeta();
        assert rangeMeta != null;
        rangeMeta.setDisplayName(
                ChatColor.translateAlternateColorCodes('&', plugin.GUI_TEXT_RANGE)
                        .replace("%currentStats%", minion.getRange() + ""));
        rangeMeta.setLore(minion.getRange() != plugin.maxRange ?
                Arrays.asList(
                        ChatColor.translateAlternateColorCodes('&', plugin.GUI_TEXT_RANGE_LORE)
                                .replace("%cost%", rangeCost + "").split("\n", -1))
                : null
        );
        range.setItemMeta(rangeMeta);

        // AutoSmelt
        ItemStack autoSmelt = new ItemStack(Objects.requireNonNull(plugin.GUI_TEXT_AUTO_SMELT_ITEM));
        ItemMeta autoSmeltMeta = autoSmelt.getItemMeta();
        assert autoSmeltMeta != null;
        // The name shows true or false, and the cost lore appears only while auto smelt is still
        // off.
        autoSmeltMeta.setDisplayName(
                ChatColor.translateAlternateColorCodes('&', plugin.GUI_TEXT_AUTO_SMELT)
                        .replace("%currentStats%", minion.isAutoSmelt() + ""));
        autoSmeltMeta.setLore(!minion.isAutoSmelt() ?
                Arrays.asList(
                        ChatColor.translateAlternateColorCodes('&', plugin.GUI_TEXT_AUTO_SMELT_LORE)
                                .replace("%cost%", autoSmeltCost + "").split("\n", -1))
                : null
        );
        autoSmelt.setItemMeta(autoSmeltMeta);

        // Inventory
        ItemStack chestCount = new ItemStack(Objects.requireNonNull(plugin.GUI_TEXT_INVENTORY_ITEM), minion.getChestCount());
        ItemMeta chestCountMeta = chestCount.getItemMeta();
        assert chestCountMeta != null;
        chestCountMeta.setDisplayName(
                ChatColor.translateAlternateColorCodes('&', plugin.GUI_TEXT_INVENTORY)
                        .replace("%currentStats%", minion.getChestCount() + ""));
        chestCountMeta.setLore(minion.getChestCount() != plugin.maxChestCount ?
                Arrays.asList(
                        ChatColor.translateAlternateColorCodes('&', plugin.GUI_TEXT_INVENTORY_LORE)
                                .replace("%cost%",chestCountCost + "").split("\n", -1))
                : null
        );
        chestCount.setItemMeta(chestCountMeta);

        // Populate Upgrade Menu
        inventory.setItem(plugin.SLOT_MINE_DELAY, mineDelay);
        inventory.setItem(plugin.SLOT_FORTUNE, fortune);
        inventory.setItem(plugin.SLOT_MULTIPLIER, multiplier);
        inventory.setItem(plugin.SLOT_RANGE, range);
        inventory.setItem(plugin.SLOT_AUTO_SMELT, autoSmelt);
        inventory.setItem(plugin.SLOT_INVENTORY, chestCount);

        // Show the menu
        player.openInventory(inventory);
        if (playSound) player.playSound(player.getLocation(), Sound.BLOCK_CHEST_OPEN, 1, 1);

    }

    /**
     * Opens an overview holding a sell-all item and one numbered chest button per storage page.
     * Before that, it creates any pages the chest count calls for but the minion's list lacks.
     */
    public void loadMinionInventory(Minion minion, Player player) {
        // Scale inventory size correctly
        int size = (int)Math.ceil((double)(minion.getChestCount() + 1) / 9) * 9 > 53 ? 54 : (int)Math.ceil((double)(minion.getChestCount() + 1) / 9) * 9;
        Inventory inventory = Bukkit.createInventory(null, size, plugin.TITLE_INVENTORY_MINION_INVENTORY);

        ItemStack sellAll = new ItemStack(Objects.requireNonNull(plugin.GUI_TEXT_SELL_ALL_ITEM));
        ItemMeta sellAllMeta = sellAll.getItemMeta();
        sellAllMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.GUI_TEXT_SELL_ALL));
        sellAllMeta.setLore(minion.getMineDelay() != plugin.maxMultiplier ?
                Arrays.asList(
                        ChatColor.translateAlternateColorCodes('&', plugin.GUI_TEXT_SELL_ALL_LORE)
                                .split("\n", -1))
                : null
        );
        sellAll.setItemMeta(sellAllMeta);
        // The sell-all item is set before the chest buttons, so addItem places the buttons in the
        // free slots around it.
        inventory.setItem(plugin.SLOT_SELL_ALL, sellAll);

        // If a minion's chestCount is greater than its inventory size, add more inventories
        if (minion.getChestCount() != minion.getInventoryList().size()){
            for (int i = minion.getInventoryList().size(); i < minion.getChestCount(); i++) {
                Inventory extraInventory = Bukkit.createInventory(null, 54, "INVENTORY #" + (i + 1));
                minion.getInventoryList().add(extraInventory);
            }
        }

        for (int i = 0; i < minion.getInventoryList().size(); i++) {
            // The stack amount equals the page number, so the button for the third page shows 3
            // items. The name is GUI_MINION_CHEST with %chestNumber% replaced.
            ItemStack itemStack = new ItemStack(Material.CHEST, i+1);
            ItemMeta itemMeta = itemStack.getItemMeta();
            itemMeta.setDisplayName(plugin.GUI_MINION_CHEST.replace("%chestNumber%", (i + 1) +""));
            itemStack.setItemMeta(itemMeta);

            inventory.addItem(itemStack);
        }

        player.openInventory(inventory);
        player.playSound(player.getLocation(), Sound.BLOCK_CHEST_OPEN, 1, 1);
    }

    /**
     * Opens the inventory object held in the minion's list, so changes made in it change the
     * minion's storage. chestNumber is a zero-based index, and an index past the end throws
     * IndexOutOfBoundsException.
     */
    public void loadChestContents(Minion minion, int chestNumber, Player player) {
        List<Inventory> inventoryList = minion.getInventoryList();
        Inventory inventory = inventoryList.get(chestNumber);
        player.openInventory(inventory);
    }
}
