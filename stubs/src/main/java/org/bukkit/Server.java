// Stand-in for the game server, not the real server: loads plug-ins from their plugin.yml, keeps
// the online players and the console, routes commands, runs scheduled tasks by ticks, and stands in
// for an economy plug-in's `eco give`. Everything a player or the console receives is printed.
package org.bukkit;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private final Map<String, Long> balances = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(PrintStream out) {
        this.out = out;
        // Each new Server replaces the static one; Bukkit.setServer throws once one is set.
        Bukkit.server = this;
    }

    /** Prints a line as a client shows it, without colour codes. */
    public void print(String line) {
        out.println(line.replaceAll("§.", ""));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Loads and enables the plug-in whose plugin.yml the loader holds. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile meta;
        try (InputStream stream = loader.getResourceAsStream("plugin.yml")) {
            if (stream == null) throw new IllegalArgumentException("no plugin.yml");
            meta = new PluginDescriptionFile(stream);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(meta.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, meta);
        // Aliases from plugin.yml are not registered, unlike the server.
        for (String name : meta.getCommands()) commands.put(name.toLowerCase(), plugin);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void shutdown() {
        for (JavaPlugin plugin : plugins) plugin.onDisable();
        plugins.clear();
    }

    public Player join(String name, boolean op) {
        Player player = new Player(this, name, op);
        players.put(name, player);
        return player;
    }

    public void quit(String name) {
        players.remove(name);
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public Player getPlayer(UUID id) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(id)) return player;
        }
        return null;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public void broadcastMessage(String message) {
        for (Player player : getOnlinePlayers()) player.sendMessage(message);
        console.sendMessage(message);
    }

    /** Runs a command line, typed without its slash, for the sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (label.equals("eco")) return economy(sender, args);
        JavaPlugin plugin = commands.get(label);
        if (plugin == null) {
            sender.sendMessage("Unknown command: " + label);
            return false;
        }
        // A permission set on the command in plugin.yml goes unchecked here, unlike the server.
        return plugin.onCommand(sender, new Command(label), label, args);
    }

    /** The completions offered for a partly typed command line; a trailing space starts a new word. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        String label = words[0].toLowerCase();
        JavaPlugin plugin = commands.get(label);
        List<String> completions = plugin == null ? null
                : plugin.onTabComplete(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
        // A null gives no completions here; the server offers online player names instead.
        return completions == null ? List.of() : completions;
    }

    /** Stands in for an economy plug-in: `eco give <player> <amount>` adds to that player's balance. */
    private boolean economy(CommandSender sender, String[] args) {
        if (args.length != 3 || !args[0].equals("give")) {
            sender.sendMessage("Usage: eco give <player> <amount>");
            return false;
        }
        long balance = balances.merge(args[1].toLowerCase(), Long.parseLong(args[2]), Long::sum);
        sender.sendMessage(args[1] + " now has a balance of " + balance);
        return true;
    }

    public void schedule(BukkitRunnable task) {
        tasks.add(task);
    }

    public void cancel(BukkitRunnable task) {
        tasks.remove(task);
    }

    /** Lets ticks pass, 20 a second; a task cancelled during a tick does not run in it. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            for (BukkitRunnable task : new ArrayList<>(tasks)) {
                if (tasks.contains(task)) task.tick();
            }
        }
    }
}
