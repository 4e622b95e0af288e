// Stand-in for the Bukkit API (stubs/): an event that the server hands to listeners.
// The cancel flag lives here for the events that implement Cancellable.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
