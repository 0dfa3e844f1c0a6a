// Stand-in for the game server's API, not the real server: a place in a world. The stand-in keeps
// no positions, so a location only says where a sound is played.
package org.bukkit;

public class Location {
}
