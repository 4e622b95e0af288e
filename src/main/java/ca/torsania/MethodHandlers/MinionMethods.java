/*
 * Spawns minions as small armor stands and registers them, moves them, and runs the mining loop.
 * mineBlocks schedules a task every 10 ticks that calls breakBlock for each registered minion
 * whose delay has passed. breakBlock picks the block the stand faces and checks that the whole
 * drop fits in one storage page. It then removes the block and returns the drop converted by
 * checkSmelt, and the task stores that drop across the minion's pages. The plugin's minion map,
 * keyed by armor stand UUID, is the state these methods share.
 */
package ca.torsania.MethodHandlers;

import ca.torsania.MinionMiner;
import ca.torsania.Models.Minion;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class MinionMethods {

    /**
     * Plugin instance that supplies the minion map, config values and status texts.
     */
    private MinionMiner plugin;

    public MinionMethods(MinionMiner plugin){
        this.plugin = plugin;
    }

    /**
     * Spawns the armor stand, equips it with the materials named in config, and registers a Minion
     * under the stand's UUID. Each equipment key must name a valid Material. A missing key or
     * unknown name throws NullPointerException from requireNonNull after the stand has already
     * spawned, and the minion is then never registered.
     */
    public void spawnMinion(UUID owner, Location location, double mineDelay, int fortune, int multiplier, int chestCount, int range, boolean autoSmelt){
        World world = location.getWorld();
        assert world != null;
        ArmorStand armorStand = world.spawn(location, ArmorStand.class);

        // Apply armor on spawn
        Objects.requireNonNull(armorStand.getEquipment()).setHelmet(new ItemStack(Objects.requireNonNull(Material.getMaterial(Objects.requireNonNull(plugin.getConfig().getString("MINION_HELMET"))))));
        armorStand.getEquipment().setChestplate(new ItemStack(Objects.requireNonNull(Material.getMaterial(Objects.requireNonNull(plugin.getConfig().getString("MINION_CHESTPLATE"))))));
        armorStand.getEquipment().setLeggings(new ItemStack(Objects.requireNonNull(Material.getMaterial(Objects.requireNonNull(plugin.getConfig().getString("MINION_LEGGINGS"))))));
        armorStand.getEquipment().setBoots(new ItemStack(Objects.requireNonNull(Material.getMaterial(Objects.requireNonNull(plugin.getConfig().getString("MINION_BOOTS"))))));
        armorStand.getEquipment().setItemInMainHand(new ItemStack(Objects.requireNonNull(Material.getMaterial(Objects.requireNonNull(plugin.getConfig().getString("MINION_ITEM_IN_HAND"))))));

        // Customize armorStand
        armorStand.setSmall(true);
        armorStand.teleport(location);
        armorStand.getLocation().setYaw(location.getYaw());
        armorStand.setCustomName(plugin.MSG_STATUS_IDLE);
        armorStand.setCustomNameVisible(true);
        armorStand.setCollidable(false);

        // Create default inventory, while the player will be provided with 1 page of storage, the max inventory allocated is 54 spaces
        Inventory inventory = Bukkit.createInventory(null, 54, "INVENTORY #1");
        // Only one page is created whatever chestCount is; loadMinionInventory adds the rest when
        // the storage overview is opened.
        List<Inventory> inventoryList = new ArrayList<>();
        inventoryList.add(inventory);

        // Create Minion Data and add it to the map
        Minion minion = new Minion(armorStand.getUniqueId(), owner, armorStand, inventoryList, location, mineDelay, fortune, multiplier, chestCount, range, autoSmelt);
        // The map key and the minion's own id are both the armor stand UUID, so a minion can be
        // looked up from its stand.
        plugin.getMinionHashMap().put(armorStand.getUniqueId(), minion);

    }

    /**
     * Updates both the stand and the stored location, so the saved position stays in step with
     * where the stand is.
     */
    public void moveMinion(Minion minion, Location location){
        minion.getArmorStand().teleport(location);
        minion.setLocation(location);
    }

    /**
     * Returns AIR when no block qualifies, when the block is flagged, or when no page can take the
     * whole drop. The target is the first non-air block along the stand's line of sight within
     * range blocks. It must not be bedrock, water or lava, must sit at the stand's block Y, and
     * must be within range on X or on Z.
     */
    public ItemStack breakBlock(Minion minion){

        ArmorStand armorStand = minion.getArmorStand();

        Set<Material> ignore = Sets.newHashSet(Material.AIR);
        Block block = armorStand.getTargetBlock(ignore, minion.getRange());

        // Pages are tried in turn. The block checks do not depend on the page, so the first page
        // with room for the whole drop wins and later pages are not tried.
        for (Inventory inventory : minion.getInventoryList()) {

            if(block.getType() != Material.AIR && block.getType() != Material.BEDROCK && block.getType() != Material.WATER
            && block.getType() != Material.LAVA && block.getLocation().getBlockY() == armorStand.getLocation().getBlockY()
            && (Math.abs(block.getLocation().getBlockZ() - armorStand.getLocation().getBlockZ()) <= minion.getRange()
                    || Math.abs(block.getLocation().getBlockX() - armorStand.getLocation().getBlockX()) <= minion.getRange())){

                // If block has metadata of disableMine, the minion stops with an error status.
                if (plugin.MINION_ANTI_DUPE && block.getMetadata("disableMine").size() != 0) {
                    minion.getArmorStand().setCustomName(plugin.MSG_STATUS_ERROR);
                    minion.getArmorStand().setCustomNameVisible(true);

                    return new ItemStack(Material.AIR);
                }

                // The drop size is a random roll from 1 to fortune inclusive, times the
                // multiplier. For example, fortune 3 and multiplier 2 give 2, 4 or 6. nextInt
                // throws IllegalArgumentException when fortune is below 1.
                int fortune = ThreadLocalRandom.current().nextInt(1, minion.getFortune() +1);
                int total = fortune * minion.getMultiplier();

                // Smelt material if need be
                ItemStack smelted = checkSmelt(minion, new ItemStack(block.getType(), total));

                // Check for free space in inventory
                HashMap<Integer, ItemStack> leftOver = inventory.addItem(smelted);
                // The add-then-remove only tests for space: the drop is returned unstored, and
                // mineBlocks does the actual storing.
                if(leftOver.isEmpty()){

                    inventory.removeItem(smelted);
                    block.setType(Material.AIR);

                    // Change Minion Status
                    minion.getArmorStand().setCustomName(plugin.MSG_STATUS_MINING);
                    minion.getArmorStand().setCustomNameVisible(true);

                    // Raise the arm after a break
                    EulerAngle eulerAngle = new EulerAngle(Math.toRadians(200), 0, 0);
                    // 200 degrees raises the right arm, and mineBlocks sets it back to 360 on its
                    // next pass, so the raised pose lasts until the next 10-tick run.
                    minion.getArmorStand().setRightArmPose(eulerAngle);

                    // Includes smelted items
                    return smelted;

                } else {
                    // Take back the part that fit, so that only a whole drop is ever stored.
                    inventory.removeItem(new ItemStack(smelted.getType(), total - leftOver.get(0).getAmount()));
                    // Example: a drop of 10 into a page with 4 free gives a leftover of 6, so 10 -
                    // 6 = 4 are removed. The FULL status stays unless a later page takes the drop,
                    // which sets MINING instead.
                    minion.getArmorStand().setCustomName(plugin.MSG_STATUS_FULL);
                    minion.getArmorStand().setCustomNameVisible(true);
                }
            }
        }

        return new ItemStack(Material.AIR);

    }


    /**
     * Check if minion has autosmelt enabled, then attempt to smelt the block in question
     * @param minion being checked
     * @param material to smelt
     * @return ItemStack of smelted item
     */
    public ItemStack checkSmelt(Minion minion, ItemStack material){
        // Types not listed in the active switch come back as the same ItemStack passed in; listed
        // ones become a new stack of the converted type with the same amount. With auto smelt,
        // stone stays stone instead of becoming cobblestone, and gold ore, iron ore and ancient
        // debris become their smelted items. Without auto smelt, those three stay as they are.
        ItemStack finalItem = material;
        if (minion.isAutoSmelt()){
            switch (finalItem.getType()){
                case STONE:
                    finalItem = new ItemStack(Material.STONE, finalItem.getAmount());
                    break;
                case GOLD_ORE:
                    finalItem = new ItemStack(Material.GOLD_INGOT, finalItem.getAmount());
                    break;
                case IRON_ORE:
                    finalItem = new ItemStack(Material.IRON_INGOT, finalItem.getAmount());
                    break;
                case ANCIENT_DEBRIS:
                    finalItem = new ItemStack(Material.NETHERITE_SCRAP, finalItem.getAmount());
                    break;
                default:
                    break;
            }
        } else {
            // Without auto smelt, blocks turn into their usual drops
            switch (finalItem.getType()){
                case STONE:
                    finalItem = new ItemStack(Material.COBBLESTONE, finalItem.getAmount());
                    break;
                case NETHER_QUARTZ_ORE:
                    finalItem = new ItemStack(Material.QUARTZ, finalItem.getAmount());
                    break;
                case EMERALD_ORE:
                    finalItem = new ItemStack(Material.EMERALD, finalItem.getAmount());
                    break;
                case REDSTONE_ORE:
                    finalItem = new ItemStack(Material.REDSTONE, finalItem.getAmount());
                    break;
                case LAPIS_ORE:
                    finalItem = new ItemStack(Material.LAPIS_LAZULI, finalItem.getAmount());
                    break;
                case DIAMOND_ORE:
                    finalItem = new ItemStack(Material.DIAMOND, finalItem.getAmount());
                    break;
                case COAL_ORE:
                    finalItem = new ItemStack(Material.COAL, finalItem.getAmount());
                    break;
                default:
                    break;
            }
        }
        return finalItem;
    }

    public void mineBlocks(){
        // Schedules a repeating task on the main server thread, starting at once and running every
        // 10 ticks under the plugin registered as MinionMiner. If no plugin has that name,
        // requireNonNull throws NullPointerException. Each call schedules one more task.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(Objects.requireNonNull(Bukkit.getPluginManager().getPlugin("MinionMiner")), new Runnable() {
            @Override
            public void run() {
                Calendar now = Calendar.getInstance();
                if(plugin.getMinionHashMap().size() > 0){
                    for (Minion minion : plugin.getMinionHashMap().values()) {

                        // Reset the arm pose
                        EulerAngle eulerAngle = new EulerAngle(Math.toRadians(360), 0, 0);
                        minion.getArmorStand().setRightArmPose(eulerAngle);

                        double timeDifference;

                        if (minion.getLastMined() != null){
                            // Elapsed time is in whole seconds, because the long division by 1000
                            // truncates before abs. With a delay of 2.5, 2 s elapsed gives 0.5 and
                            // the minion waits, while 3 s gives -0.5 and it mines.
                            timeDifference = Math.abs((minion.getLastMined().getTimeInMillis() - now.getTimeInMillis()) / 1000);
                        } else {
                            // A minion that has never mined counts as having waited its full
                            // delay, so it mines on the first pass.
                            timeDifference = minion.getMineDelay();
                        }

                        // The last-mined time is set before breaking, so an attempt that returns
                        // AIR still restarts the wait.
                        if (minion.getMineDelay() - timeDifference <= 0){

                            // Record the mining time
                            minion.setLastMined(now);

                            // Break block and get loot
                            ItemStack itemStack = breakBlock(minion);

                            // Checks if anything was mined
                            if(itemStack.getType() != Material.AIR){
                                // What a page cannot take goes on to the next page.
                                for (Inventory inventory : minion.getInventoryList()) {
                                    // Find the first inventory with free space
                                    HashMap<Integer, ItemStack> leftOver = inventory.addItem(itemStack);
                                    // addItem returns what did not fit, keyed by argument index,
                                    // so index 0 carries the remainder of this one stack on to the
                                    // next page.
                                    if (leftOver.isEmpty()){
                                        break;
                                    }
                                    itemStack = leftOver.get(0);
                                }
                            }
                        }
                    }
                }
            }
        }, 0L, 10L) ;
    }
}
