// Stand-in server (stubs/): an in-memory economy, a balance per player, as an economy plug-in registers through Vault.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.OfflinePlayer;

public final class StandInEconomy implements Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    /** Fails, taking nothing, when the balance is short. */
    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (getBalance(player) < amount) {
            return new EconomyResponse(0, getBalance(player), EconomyResponse.ResponseType.FAILURE);
        }
        balances.put(player.getUniqueId(), getBalance(player) - amount);
        return new EconomyResponse(amount, getBalance(player), EconomyResponse.ResponseType.SUCCESS);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        balances.put(player.getUniqueId(), getBalance(player) + amount);
        return new EconomyResponse(amount, getBalance(player), EconomyResponse.ResponseType.SUCCESS);
    }
}
