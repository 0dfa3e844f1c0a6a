// Stand-in for the game server's console, not part of the plug-in: starts the stand-in server with
// the plug-in jars it is given, then runs one line of standard input at a time (see the README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;

public class Console {
    private final Server server;
    private final World world = new World("world");
    private boolean cancelled;

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] jars) throws Exception {
        Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        for (String jar : jars) {
            server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Console.class.getClassLoader()));
        }
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!console.handle(line)) break;
            } catch (Exception e) {
                server.print("Could not run \"" + line + "\": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        server.shutdown();
    }

    /** Runs one input line; false on stop. */
    public boolean handle(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        // A trailing "cancelled" stands for another plug-in that cancels the action before this one hears of it.
        cancelled = words[words.length - 1].equals("cancelled");
        switch (words[0]) {
            case "":
                return true;
            case "stop":
                return false;
            case "join":
                server.join(words[1], words.length > 2 && words[2].equals("op"));
                return true;
            case "quit":
                server.quit(words[1]);
                return true;
            case "wait":
                // The argument is in seconds, since a server at full speed runs 20 ticks a second:
                // "wait 3" advances 60 ticks.
                server.tick(Long.parseLong(words[1]) * 20);
                return true;
            case "kill":
                if (words.length == 2) {
                    // With only an entity name, the death has no killing player.
                    call(new EntityDeathEvent(new LivingEntity(entityType(words[1]), null)));
                    return true;
                }
                break;
            default:
                break;
        }
        Player player = server.getPlayer(words[0]);
        if (player == null || words.length < 2) {
            server.dispatchCommand(server.getConsoleSender(), line.trim());
        } else if (words[1].startsWith("/")) {
            server.dispatchCommand(player, line.trim().substring(words[0].length()).trim().substring(1));
        } else {
            playerAction(player, words, line);
        }
        return true;
    }

    private void playerAction(Player player, String[] words, String line) throws Exception {
        switch (words[1]) {
            case "tab" -> player.sendMessage("completions: "
                    + String.join(", ", server.tabComplete(player, line.substring(line.indexOf(" tab ") + 5))));
            case "place" -> call(new BlockPlaceEvent(block(words)));
            case "break" -> call(new BlockBreakEvent(block(words), player));
            case "craft" -> {
                ItemStack result = new ItemStack(material(words[2]), Integer.parseInt(words[3]));
                call(new CraftItemEvent(player, () -> result));
            }
            case "smelt" -> call(new FurnaceExtractEvent(player, material(words[2]), Integer.parseInt(words[3])));
            case "fish" -> call(new PlayerFishEvent(player, new Item(new ItemStack(material(words[2]), 1)),
                    PlayerFishEvent.State.CAUGHT_FISH));
            case "kill" -> call(new EntityDeathEvent(new LivingEntity(entityType(words[2]), player)));
            default -> server.dispatchCommand(server.getConsoleSender(), line.trim());
        }
    }

    private Block block(String[] words) {
        return new Block(world, Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]),
                material(words[2]));
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase());
    }

    private static EntityType entityType(String name) {
        return EntityType.valueOf(name.toUpperCase());
    }

    private void call(Object event) throws ReflectiveOperationException {
        if (event instanceof Cancellable cancellable) cancellable.setCancelled(cancelled);
        server.getPluginManager().callEvent(event);
    }
}
