/*
 * Mutable record of one minion: its id, its owner's UUID, the ArmorStand and Location it is tied
 * to, a list of inventories, and the upgrade settings that MinionUpgradeHandler reads and steps.
 * The constructor sets every field except lastMined. Setters store values as given with no bounds
 * check, so upgrade limits are enforced by the callers.
 */
package ca.torsania.Models;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.Inventory;

public class Minion {
	
	private UUID uniqueID;
	private UUID owner;
	private ArmorStand armorStand;
	private List<Inventory> inventoryList;
	private Location location;

	//-------------------
	//	Minion Settings
	//-------------------
	private double mineDelay;
	/**
	 * Fortune, multiplier, chest count and range are plain counters raised by one per purchased
	 * upgrade.
	 */
	private int fortune;
	private int multiplier;
	private int chestCount;
	private int range;
	private boolean autoSmelt;
	/**
	 * Not a constructor argument; null until setLastMined stores a Calendar, so readers of
	 * getLastMined must handle null.
	 */
	private Calendar lastMined;
	
	public Minion(UUID uniqueID, UUID owner, ArmorStand armorStand,
			List<Inventory> inventoryList, Location location,
			double mineDelay, int fortune, int multiplier, int chestCount, int range, boolean autoSmelt) {

		this.uniqueID = uniqueID;
		this.owner = owner;
		this.armorStand = armorStand;
		// Stores the caller's list reference, so later changes to that list are seen through
		// getInventoryList.
		this.inventoryList = inventoryList;
		this.location = location;
		this.mineDelay = mineDelay;
		this.fortune = fortune;
		this.multiplier = multiplier;
		this.chestCount = chestCount;
		this.range = range;
		this.autoSmelt = autoSmelt;
	}
	
	
	
	
	public Calendar getLastMined() {
		return lastMined;
	}




	public void setLastMined(Calendar lastMined) {
		this.lastMined = lastMined;
	}




	public UUID getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(UUID uniqueID) {
		this.uniqueID = uniqueID;
	}

	public UUID getOwner() {
		return owner;
	}

	public void setOwner(UUID owner) {
		this.owner = owner;
	}

	public ArmorStand getArmorStand() {
		return armorStand;
	}

	public void setArmorStand(ArmorStand armorStand) {
		this.armorStand = armorStand;
	}

	public List<Inventory> getInventoryList() {
		return inventoryList;
	}

	public void setInventoryList(List<Inventory> inventoryList) {
		this.inventoryList = inventoryList;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public double getMineDelay() {
		return mineDelay;
	}
	/**
	 * Takes fractional values because the upgrade handler lowers the delay in 0.5 steps.
	 */
	public void setMineDelay(double mineDelay) {
		this.mineDelay = mineDelay;
	}
	public int getFortune() {
		return fortune;
	}
	public void setFortune(int fortune) {
		this.fortune = fortune;
	}
	public int getMultiplier() {
		return multiplier;
	}
	public void setMultiplier(int multiplier) {
		this.multiplier = multiplier;
	}
	public int getChestCount() {
		return chestCount;
	}
	public void setChestCount(int chestCount) {
		this.chestCount = chestCount;
	}




	public int getRange() {
		return range;
	}




	public void setRange(int range) {
		this.range = range;
	}




	public boolean isAutoSmelt() {
		return autoSmelt;
	}




	public void setAutoSmelt(boolean autoSmelt) {
		this.autoSmelt = autoSmelt;
	}
	
	

}
