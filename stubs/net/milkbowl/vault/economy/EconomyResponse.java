// Stand-in for the Vault API (stubs/): the outcome of a withdrawal or deposit.
package net.milkbowl.vault.economy;

public class EconomyResponse {
    public final double amount;
    public final double balance;
    public final ResponseType type;

    public EconomyResponse(double amount, double balance, ResponseType type) {
        this.amount = amount;
        this.balance = balance;
        this.type = type;
    }

    public enum ResponseType {
        SUCCESS, FAILURE
    }
}
