/*
 * Covers a minion in the world: placement and its limits, facing, mining, drops and storage,
 * moving, picking up, and the damage and liquid rules. Tests place minions with ServerTest.place,
 * set blocks around them and advance ticks so mining runs. They then read the stand's name, the
 * blocks and the Minion's storage pages from the plugin's map. A minion placed at block x, z with
 * yaw 0 stands at y 64 and faces the block at z + 1.
 */
package ca.torsania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.torsania.EventHandlers.PlayerInteract;
import ca.torsania.Models.Minion;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class MinionTest extends ServerTest {

    @Test
    void placingSpawnsAMinionFacingThePlayersWayOnTopOfTheBlock() {
        ArmorStand armorStand = place(alex, 3, 4, 100);

        Location location = armorStand.getLocation();
        // Yaw 100 snaps to 90, the nearest of 0, 90, 180 and 270. The stand sits at the centre of
        // the block above the ground at y 63.
        assertEquals(List.of(3.5, 64.0, 4.5, 90f), List.of(location.getX(), location.getY(), location.getZ(), location.getYaw()));
        assertEquals(Material.GOLDEN_HELMET, armorStand.getEquipment().getHelmet().getType());
        assertEquals("\u00a77Idle", armorStand.getCustomName());
        assertEquals(5.0, minion(armorStand).getMineDelay());
        // The single given spawn item is used up by the placement.
        assertNull(alex.getInventory().getItem(0));
    }

    @Test
    void placingNeedsPermissionForOneMoreMinionAndAirAbove() {
        StandInPlayer bob = join("Bob");
        // Bob has no use permission, so even his first minion is refused.
        place(bob, 0, 0, 0);
        assertEquals(PREFIX + "\u00a7cYou cannot place more minions", lastMessage(bob));

        bob.permissions.add("minionminer.use.1");
        world.getBlockAt(5, 64, 0).setType(Material.STONE);
        place(bob, 5, 0, 0);
        assertEquals(PREFIX + "\u00a7cThere is no room for a minion there", lastMessage(bob));
        assertTrue(world.getEntities().isEmpty());
        // Both refused attempts kept their item and the second place gave another, so two remain.
        assertEquals(2, bob.getInventory().getItemInMainHand().getAmount());

        world.getBlockAt(5, 64, 0).setType(Material.AIR);
        place(bob, 5, 0, 0);
        assertEquals(1, world.getEntities().size());
        // minionminer.use.1 allows one minion, so the next is refused.
        place(bob, 10, 0, 0);
        assertEquals(PREFIX + "\u00a7cYou cannot place more minions", lastMessage(bob));
    }

    @Test
    void getYawSnapsToTheNearestCardinalDirection() {
        PlayerInteract playerInteract = new PlayerInteract(plugin);
        // Angles snap to the nearest multiple of 90, with ties rounded up and negatives taken mod
        // 360. So 44 gives 0 and 45 gives 90. -170 is 190 and gives 180, -46 is 314 and gives 270,
        // and -44 is 316 and gives 0.
        Map<Float, Integer> snapped = Map.of(10f, 0, 350f, 0, 44f, 0, 45f, 90, 134f, 90, 135f, 180, -170f, 180, 225f, 270, -46f, 270, -44f, 0);
        snapped.forEach((yaw, expected) -> {
            alex.teleport(new Location(world, 0, 64, 0, yaw, 0));
            assertEquals(expected, playerInteract.getYaw(alex), "yaw " + yaw);
        });
    }

    @Test
    void aMinionMinesTheBlockItFacesIntoItsStorage() {
        ArmorStand armorStand = place(alex, 0, 0, 0);
        Block ore = world.getBlockAt(0, 64, 1);
        ore.setType(Material.DIAMOND_ORE);

        ticks(10);

        assertEquals(Material.AIR, ore.getType());
        // The stand is renamed to show it is mining, and at fortune 1 the diamond ore yields
        // exactly one diamond.
        assertEquals("\u00a7aMining", armorStand.getCustomName());
        ItemStack stored = minion(armorStand).getInventoryList().get(0).getItem(0);
        assertEquals(Material.DIAMOND, stored.getType());
        assertEquals(1, stored.getAmount());
    }

    @Test
    void blocksThatPlayersPlacedAreNotMined() {
        ArmorStand guarded = place(alex, 0, 0, 0);
        Block placed = world.getBlockAt(0, 64, 1);
        placed.setType(Material.STONE);
        // The event goes through BlockPlace, which marks the block with disableMine metadata only
        // while MINION_ANTI_DUPE is on. The unmarked stone at x 10 shows plain stone is otherwise
        // mined into cobblestone.
        call(new BlockPlaceEvent(placed));
        ArmorStand other = place(alex, 10, 0, 0);
        world.getBlockAt(10, 64, 1).setType(Material.STONE);

        ticks(10);

        assertEquals(Material.STONE, placed.getType());
        assertEquals("\u00a74Cannot mine this block", guarded.getCustomName());
        assertNull(minion(guarded).getInventoryList().get(0).getItem(0));
        assertEquals(Material.AIR, world.getBlockAt(10, 64, 1).getType());
        assertEquals(Material.COBBLESTONE, minion(other).getInventoryList().get(0).getItem(0).getType());
    }

    @Test
    void bedrockWaterLavaAndBlocksOutOfRangeAreNotMined() {
        Material[] unmineable = {Material.BEDROCK, Material.WATER, Material.LAVA};
        for (int i = 0; i < unmineable.length; i++) {
            place(alex, i * 10, 0, 0);
            world.getBlockAt(i * 10, 64, 1).setType(unmineable[i]);
        }
        place(alex, 40, 0, 0);
        // The stone two blocks ahead at z 2 must stay, so the default range reaches no further
        // than the block directly in front.
        world.getBlockAt(40, 64, 2).setType(Material.STONE);

        ticks(10);

        for (int i = 0; i < unmineable.length; i++) {
            assertEquals(unmineable[i], world.getBlockAt(i * 10, 64, 1).getType());
        }
        assertEquals(Material.STONE, world.getBlockAt(40, 64, 2).getType());
        // Every minion's first storage slot stays empty, so none of the four stored anything.
        plugin.getMinionHashMap().values().forEach(minion -> assertNull(minion.getInventoryList().get(0).getItem(0)));
    }

    @Test
    void aMinionMinesAgainOnlyOnceItsDelayHasPassed() {
        Minion minion = minion(place(alex, 0, 0, 0));
        Block block = world.getBlockAt(0, 64, 1);

        // With the default 5.0 s delay, a last mine 4 s ago must leave the stone, while one 5 s
        // ago lets it be mined. The stone is reset before each pass.
        for (int secondsAgo : new int[] {4, 5}) {
            block.setType(Material.STONE);
            Calendar lastMined = Calendar.getInstance();
            lastMined.add(Calendar.SECOND, -secondsAgo);
            minion.setLastMined(lastMined);
            ticks(10);
            assertEquals(secondsAgo == 5 ? Material.AIR : Material.STONE, block.getType(), secondsAgo + " s after");
        }
    }

    @Test
    void fortuneAndMultiplierScaleTheDropAndAFullStorageStopsMining() {
        ArmorStand armorStand = place(alex, 0, 0, 0);
        Minion minion = minion(armorStand);
        minion.setFortune(3);
        minion.setMultiplier(2);
        world.getBlockAt(0, 64, 1).setType(Material.COAL_ORE);

        ticks(10);

        int amount = minion.getInventoryList().get(0).getItem(0).getAmount();
        // The accepted amounts are multiplier 2 times 1, 2 or 3.
        assertTrue(List.of(2, 4, 6).contains(amount), "mined " + amount);

        for (int slot = 0; slot < 54; slot++) {
            minion.getInventoryList().get(0).setItem(slot, new ItemStack(Material.COAL, 64));
        }
        world.getBlockAt(0, 64, 1).setType(Material.COAL_ORE);
        // Clearing lastMined makes the full storage, not the delay, what stops the next mine.
        minion.setLastMined(null);
        ticks(10);

        assertEquals(Material.COAL_ORE, world.getBlockAt(0, 64, 1).getType());
        assertEquals("\u00a7cStorage full", armorStand.getCustomName());
    }

    @Test
    void aDropThatAPageTakesOnlyInPartIsStoredOnceAcrossThePages() {
        Minion minion = minion(place(alex, 0, 0, 0));
        // One coal ore at default fortune times multiplier 2 gives two coal. Slot 0 of the first
        // page has room for exactly one (63 + 1 = 64), so the other must land on page 2, and
        // neither may be stored twice.
        minion.setMultiplier(2);
        minion.getInventoryList().add(Bukkit.createInventory(null, 54, "INVENTORY #2"));
        for (int slot = 0; slot < 54; slot++) {
            minion.getInventoryList().get(0).setItem(slot, new ItemStack(Material.COAL, slot == 0 ? 63 : 64));
        }
        world.getBlockAt(0, 64, 1).setType(Material.COAL_ORE);

        ticks(10);

        assertEquals(Material.AIR, world.getBlockAt(0, 64, 1).getType());
        assertEquals(64, minion.getInventoryList().get(0).getItem(0).getAmount());
        assertEquals(1, minion.getInventoryList().get(1).getItem(0).getAmount());
    }

    @Test
    void checkSmeltTurnsOresIntoTheirDrops() {
        Minion minion = minion(place(alex, 0, 0, 0));
        Map<Material, Material> plain = Map.of(Material.STONE, Material.COBBLESTONE, Material.DIAMOND_ORE, Material.DIAMOND,
                Material.NETHER_QUARTZ_ORE, Material.QUARTZ, Material.IRON_ORE, Material.IRON_ORE);
        Map<Material, Material> smelted = Map.of(Material.STONE, Material.STONE, Material.IRON_ORE, Material.IRON_INGOT,
                Material.GOLD_ORE, Material.GOLD_INGOT, Material.ANCIENT_DEBRIS, Material.NETHERITE_SCRAP);

        for (Map<Material, Material> drops : List.of(plain, smelted)) {
            // The identity check turns auto smelt on only for the second map, and both maps keep
            // the stack size of 7.
            minion.setAutoSmelt(drops == smelted);
            drops.forEach((block, drop) -> {
                ItemStack result = plugin.getMinionMethods().checkSmelt(minion, new ItemStack(block, 7));
                assertEquals(List.of(drop, 7), List.of(result.getType(), result.getAmount()), block.name());
            });
        }
    }

    @Test
    void aSelectedMinionMovesWhereThePlayerClicksWithAnEmptyHand() throws Exception {
        ArmorStand armorStand = place(alex, 0, 0, 0);
        StandInPlayer bob = join("Bob");
        bob.setSneaking(true);
        rightClick(bob, armorStand);
        // Bob's sneak right-click on Alex's minion is refused, and his block click leaves it at x
        // 0.5.
        assertEquals(PREFIX + "\u00a7cThis is not your minion", lastMessage(bob));
        call(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_BLOCK, ground(10, 0)));
        assertEquals(0.5, armorStand.getLocation().getX());

        alex.setSneaking(true);
        rightClick(alex, armorStand);
        assertEquals(PREFIX + "\u00a7aMinion selected: right-click a block with an empty hand to move it", lastMessage(alex));
        rightClick(alex, armorStand);
        assertEquals(PREFIX + "\u00a77Minion deselected", lastMessage(alex));
        // The third sneak right-click selects the minion again, and sneaking stops before the move
        // click.
        rightClick(alex, armorStand);
        alex.setSneaking(false);

        world.getBlockAt(10, 64, 0).setType(Material.STONE);
        call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, ground(10, 0)));
        // Stone at y 64 above the clicked ground leaves no room, so the move is refused until that
        // block is cleared.
        assertEquals(PREFIX + "\u00a7cThere is no room for a minion there", lastMessage(alex));
        world.getBlockAt(10, 64, 0).setType(Material.AIR);
        call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, ground(10, 0)));
        assertEquals(PREFIX + "\u00a7aMinion moved", lastMessage(alex));
        assertEquals(10.5, armorStand.getLocation().getX());

        // Locate then teleports Alex to 10.5, so the list uses the moved location.
        command(alex, "minion locate all");
        click(alex, 0, ClickType.LEFT);
        click(alex, 0, ClickType.LEFT);
        assertEquals(10.5, alex.getLocation().getX());

        minion(armorStand).setFortune(4);
        // The restart must keep both the new fortune and the moved location.
        restart();
        assertEquals(4, minion(armorStand).getFortune());
        assertEquals(10.5, minion(armorStand).getLocation().getX());

        alex.setSneaking(true);
        rightClick(alex, armorStand);
        call(new EntityDamageByEntityEvent(alex, armorStand, DamageCause.ENTITY_ATTACK));
        alex.getInventory().setItemInMainHand(null);
        // After the selected minion is picked up, an empty-hand block click sends no new message.
        call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, ground(5, 0)));
        assertEquals(PREFIX + "\u00a7aMinion picked up", lastMessage(alex));
    }

    @Test
    void sneakHittingOnesMinionPicksItUpWithItsStatsInTheLore() {
        ArmorStand armorStand = place(alex, 0, 0, 0);
        minion(armorStand).setRange(3);
        alex.setSneaking(true);

        EntityDamageEvent hit = call(new EntityDamageByEntityEvent(alex, armorStand, DamageCause.ENTITY_ATTACK));

        // The hit is cancelled and the minion leaves both the world and the map, with its stats
        // written into the spawn item's lore.
        assertTrue(hit.isCancelled());
        assertFalse(world.getEntities().contains(armorStand));
        assertTrue(plugin.getMinionHashMap().isEmpty());
        assertEquals(PREFIX + "\u00a7aMinion picked up", lastMessage(alex));
        List<String> lore = alex.getInventory().getItemInMainHand().getItemMeta().getLore();
        assertEquals(List.of("\u00a7eMine Delay: 5.0", "\u00a7eFortune: 1", "\u00a7eMultiplier: 1", "\u00a7eChest Count: 1",
                "\u00a7eRange: 3", "\u00a7eAuto Smelt: false"), lore);

        alex.teleport(new Location(world, 0.5, 64, -2.5, 0, 0));
        // Placing that item at x 7 from z -2.5 restores range 3 and empties the hand.
        call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, ground(7, 0)));
        List<?> entities = world.getEntities();
        assertEquals(3, minion((ArmorStand) entities.get(0)).getRange());
        assertEquals(Material.AIR, alex.getInventory().getItemInMainHand().getType());
    }

    @Test
    void pickingUpNeedsOwnershipAndSneakingAndDropsTheItemWhenTheInventoryIsFull() {
        StandInPlayer bob = join("Bob");
        ArmorStand armorStand = place(alex, 0, 0, 0);
        bob.setSneaking(true);
        // Bob's sneak hit on Alex's minion is refused, and Alex's hit without sneaking only gives
        // a hint.
        call(new EntityDamageByEntityEvent(bob, armorStand, DamageCause.ENTITY_ATTACK));
        assertEquals(PREFIX + "\u00a7cThis is not your minion", lastMessage(bob));

        call(new EntityDamageByEntityEvent(alex, armorStand, DamageCause.ENTITY_ATTACK));
        assertEquals(PREFIX + "\u00a77Sneak and hit your minion to pick it up", lastMessage(alex));
        assertTrue(world.getEntities().contains(armorStand));

        // With all 36 main slots full, the picked-up spawn item drops as an Item entity at Alex's
        // position. It is entity 0 because the stand is gone.
        for (int slot = 0; slot < 36; slot++) {
            alex.getInventory().setItem(slot, new ItemStack(Material.COAL, 64));
        }
        alex.setSneaking(true);
        call(new EntityDamageByEntityEvent(alex, armorStand, DamageCause.ENTITY_ATTACK));
        Item dropped = (Item) world.getEntities().get(0);
        assertEquals(Material.ARMOR_STAND, dropped.getItemStack().getType());
        assertEquals(alex.getLocation().getZ(), dropped.getLocation().getZ());
    }

    @Test
    void minionsTakeNoDamageButFromTheVoidAndLiquidsDoNotFlowOntoThem() {
        ArmorStand armorStand = place(alex, 0, 0, 0);

        // Only void damage gets through. Flow is blocked into the block directly ahead of the
        // minion but not into the block at z 3.
        assertTrue(call(new EntityDamageEvent(armorStand, DamageCause.ENTITY_ATTACK)).isCancelled());
        assertFalse(call(new EntityDamageEvent(armorStand, DamageCause.VOID)).isCancelled());
        assertTrue(call(new BlockFromToEvent(world.getBlockAt(0, 64, 1))).isCancelled());
        assertFalse(call(new BlockFromToEvent(world.getBlockAt(0, 64, 3))).isCancelled());
    }

    @Test
    void whileMinionsCanDieADeadOneIsForgotten() throws Exception {
        ArmorStand armorStand = place(alex, 0, 0, 0);
        Path config = folder.toPath().resolve("plugins/MinionMiner/config.yml");
        // The restart re-enables the plugin with the edited config.
        Files.writeString(config, Files.readString(config).replace("MINION_CAN_DIE: false", "MINION_CAN_DIE: true"));
        restart();

        assertFalse(call(new EntityDamageEvent(armorStand, DamageCause.ENTITY_ATTACK)).isCancelled());
        // Once damage goes through, a death event drops the minion from the saved list, so locate
        // finds none.
        call(new EntityDeathEvent(armorStand));

        command(alex, "minion locate all");
        assertEquals(PREFIX + "\u00a7cNo current minions saved", lastMessage(alex));
    }
}
