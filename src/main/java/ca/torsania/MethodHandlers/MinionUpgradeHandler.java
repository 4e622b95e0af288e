/*
 * Applies paid upgrades to a Minion for a Player, charging through the economy held statically on
 * MinionMiner. Limits, messages, sounds and per-level prices come from the plugin and its config.
 * Each public method follows the same path: if the setting is already at its limit, it replies
 * with an error message and sound. Otherwise it looks up the price of the next level and rejects
 * the request if the balance is short. If the player can pay, it changes the minion, announces
 * success and withdraws the price last.
 */
package ca.torsania.MethodHandlers;

import ca.torsania.MinionMiner;
import ca.torsania.Models.Minion;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.bukkit.entity.Player;

//-----------------------------------------------------------------------------
// Collection of methods that apply to minion upgrades
//-----------------------------------------------------------------------------

public class MinionUpgradeHandler {
	
	/**
	 * Source of the config, the upgrade limits, the message strings and the sounds used by every
	 * method; set once in the constructor.
	 */
	private MinionMiner plugin;
	
	public MinionUpgradeHandler(MinionMiner plugin) {
		
		this.plugin = plugin;

	}
	
	/**
	 * Mine delay improves downward, so each purchase lowers it by 0.5 and the limit test is that
	 * it is still above plugin.minMineDelay; a delay equal to or below that minimum gets the
	 * already-max reply.
	 */
	public void upgradeMineDelay(Minion minion, Player player) {
		
		if(minion.getMineDelay() > plugin.minMineDelay) {
		
			//-----------------------------------------------
			//	Get cost based on minions next mine delay
			//-----------------------------------------------
				
			NumberFormat numberFormatter = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
			// The key names the delay the minion would have after the upgrade, formatted with one
			// decimal and a dot via Locale.ROOT so the server locale does not change it; a delay
			// of 3.0 looks up mineDelayCost.2.5, and 1.0 looks up mineDelayCost.0.5 because #0.0
			// keeps the leading zero. A missing key makes getInt return 0, so that step costs
			// nothing.
			int cost = plugin.getConfig().getInt("mineDelayCost." + numberFormatter.format(minion.getMineDelay() - 0.5));
				
			if(MinionMiner.economy.getBalance(player) >= cost) {
					
				//-----------------------------
				//	Set the minions mine delay
				//-----------------------------
					
				minion.setMineDelay(minion.getMineDelay() - 0.5);
				
				player.sendMessage(plugin.PREFIX + plugin.MSG_SUCCESS_UPGRADE.replace("%type%", "mine delay"));
				player.playSound(player.getLocation(), plugin.SOUND_SUCCESS, 1, 1);
				
				// Money is taken only after the minion has been changed and the success message
				// and sound sent.
				MinionMiner.economy.withdrawPlayer(player, cost);
					
			} else {
					
				player.sendMessage(plugin.PREFIX + plugin.MSG_INSUFFICIENT_FUNDS);
				player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
				
			}
				
		} else {
			player.sendMessage(plugin.PREFIX + plugin.MSG_ALREADY_MAX_UPGRADE);
			player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
		}
		
	}
	
	
	
	/**
	 * Fortune rises by one per purchase while below plugin.maxFortune, so it can reach the maximum
	 * exactly: with a max of 5, a fortune of 4 buys level 5 at fortuneCost.5 and any later call
	 * gets the already-max reply.
	 */
	public void upgradeFortune (Minion minion, Player player ) {
		
		if(minion.getFortune() < plugin.maxFortune) {
		
			//-----------------------------------------------
			//	Get cost based on minions next fortune level
			//-----------------------------------------------
				
			int cost = plugin.getConfig().getInt("fortuneCost." + (minion.getFortune() + 1));
				
			if(MinionMiner.economy.getBalance(player) >= cost) {
					
				//--------------------------
				//	Set the minions fortune
				//--------------------------
					
				minion.setFortune(minion.getFortune() + 1);
				
				player.sendMessage(plugin.PREFIX + plugin.MSG_SUCCESS_UPGRADE.replace("%type%", "fortune"));
				player.playSound(player.getLocation(), plugin.SOUND_SUCCESS, 1, 1);
				
				MinionMiner.economy.withdrawPlayer(player, cost);
					
			} else {
					
				player.sendMessage(plugin.PREFIX + plugin.MSG_INSUFFICIENT_FUNDS);
				player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
				
			}
				
		} else {
			player.sendMessage(plugin.PREFIX + plugin.MSG_ALREADY_MAX_UPGRADE);
			player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
		}
		
	}
	
	
	/**
	 * Same stepwise pattern as fortune, capped by plugin.maxMultiplier; the price key is
	 * multiplierCost followed by the level being bought, so a multiplier of 1 is charged
	 * multiplierCost.2.
	 */
	public void upgradeMultiplier (Minion minion, Player player) {
		
		if(minion.getMultiplier() < plugin.maxMultiplier) {
			
			//-------------------------------------------------
			//	Get cost based on minions next multiplier level
			//-------------------------------------------------
				
			int cost = plugin.getConfig().getInt("multiplierCost." + (minion.getMultiplier() + 1));
				
			if(MinionMiner.economy.getBalance(player) >= cost) {
					
				//---------------------------
				//	Set the minions multiplier
				//---------------------------
					
				minion.setMultiplier(minion.getMultiplier() + 1);
				
				player.sendMessage(plugin.PREFIX + plugin.MSG_SUCCESS_UPGRADE.replace("%type%", "multiplier"));
				player.playSound(player.getLocation(), plugin.SOUND_SUCCESS, 1, 1);
				
				MinionMiner.economy.withdrawPlayer(player, cost);
					
			} else {
					
				player.sendMessage(plugin.PREFIX + plugin.MSG_INSUFFICIENT_FUNDS);
				player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
				
			}
				
		} else {
			player.sendMessage(plugin.PREFIX + plugin.MSG_ALREADY_MAX_UPGRADE);
			player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
		}
		
	}
	
	
	/**
	 * Range grows one step per purchase below plugin.maxRange, priced from rangeCost keyed by the
	 * new range; a missing key again yields a price of 0.
	 */
	public void upgradeRange (Minion minion, Player player) {
		
		if(minion.getRange() < plugin.maxRange) {
			
			//-------------------------------------------------
			//	Get cost based on minions next range level
			//-------------------------------------------------
				
			int cost = plugin.getConfig().getInt("rangeCost." + (minion.getRange() + 1));
				
			if(MinionMiner.economy.getBalance(player) >= cost) {
					
				//---------------------------
				//	Set the minions range
				//---------------------------
					
				minion.setRange(minion.getRange() + 1);
				
				player.sendMessage(plugin.PREFIX + plugin.MSG_SUCCESS_UPGRADE.replace("%type%", "range"));
				player.playSound(player.getLocation(), plugin.SOUND_SUCCESS, 1, 1);
				
				MinionMiner.economy.withdrawPlayer(player, cost);
					
			} else {
					
				player.sendMessage(plugin.PREFIX + plugin.MSG_INSUFFICIENT_FUNDS);
				player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
				
			}
				
		} else {
			player.sendMessage(plugin.PREFIX + plugin.MSG_ALREADY_MAX_UPGRADE);
			player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
		}
		
	}
	
	
	/**
	 * Auto smelt is a one-time switch with a single flat price under autoSmeltCost rather than a
	 * per-level key; once it is on, further calls answer with the already-max message.
	 */
	public void upgradeAutoSmelt (Minion minion, Player player) {
		
		if(!minion.isAutoSmelt()) {
		
			//-------------------------------------------------
			//	Autosmelt fixed cost
			//-------------------------------------------------
				
			int cost = plugin.getConfig().getInt("autoSmeltCost");
				
			if(MinionMiner.economy.getBalance(player) >= cost) {
					
				//---------------------------
				//	Set the minions auto smelt
				//---------------------------
					
				minion.setAutoSmelt(true);
				
				player.sendMessage(plugin.PREFIX + plugin.MSG_SUCCESS_UPGRADE.replace("%type%", "auto smelt"));
				player.playSound(player.getLocation(), plugin.SOUND_SUCCESS, 1, 1);
				
				MinionMiner.economy.withdrawPlayer(player, cost);
					
			} else {
					
				player.sendMessage(plugin.PREFIX + plugin.MSG_INSUFFICIENT_FUNDS);
				player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
				
			}
				
		} else {
			player.sendMessage(plugin.PREFIX + plugin.MSG_ALREADY_MAX_UPGRADE);
			player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
		}
		
	}
	
	
	/**
	 * Adds one to the chest count while it is below plugin.maxChestCount, charging chestCountCost
	 * keyed by the new count; only the count changes here, and the minion's inventory list is left
	 * as it is.
	 */
	public void upgradeChest (Minion minion, Player player) {
		
		if(minion.getChestCount() < plugin.maxChestCount) {
		
			//-----------------------------------------------
			//	Get cost based on minions next chest count
			//-----------------------------------------------
				
			int cost = plugin.getConfig().getInt("chestCountCost." + (minion.getChestCount() + 1));
				
			if(MinionMiner.economy.getBalance(player) >= cost) {
		
				//-----------------------------------------------------------------------
				//	Set the minions chest count
				//-----------------------------------------------------------------------

				minion.setChestCount(minion.getChestCount() + 1);
								
				player.sendMessage(plugin.PREFIX + plugin.MSG_SUCCESS_UPGRADE.replace("%type%", "chest count"));
				player.playSound(player.getLocation(), plugin.SOUND_SUCCESS, 1, 1);
				
				MinionMiner.economy.withdrawPlayer(player, cost);
					
			} else {
					
				player.sendMessage(plugin.PREFIX + plugin.MSG_INSUFFICIENT_FUNDS);
				player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
				
			}
				
		} else {
			player.sendMessage(plugin.PREFIX + plugin.MSG_ALREADY_MAX_UPGRADE);
			player.playSound(player.getLocation(), plugin.SOUND_ERROR, 1, 1);
		}
		
	}
	
	
	
}
