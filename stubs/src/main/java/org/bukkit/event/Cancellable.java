// Stand-in for the game server's API, not the real server: an event that a plug-in may cancel, so
// the action does not happen.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancelled);
}
