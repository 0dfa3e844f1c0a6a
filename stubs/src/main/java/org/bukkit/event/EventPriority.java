// Stand-in for the game server's API, not the real server: the order in which handlers of one event
// are called, MONITOR last.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
