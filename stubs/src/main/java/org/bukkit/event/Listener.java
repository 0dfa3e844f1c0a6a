// Stand-in for the game server's API, not the real server: a class whose @EventHandler methods the
// server calls.
package org.bukkit.event;

public interface Listener {
}
