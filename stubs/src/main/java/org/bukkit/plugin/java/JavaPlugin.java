// Stand-in for the game server's API, not the real server: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private Server server;
    private PluginDescriptionFile pluginMeta;
    private Logger logger;

    /** Called by the server that loads the plug-in, before onEnable. */
    public void init(Server server, PluginDescriptionFile pluginMeta) {
        this.server = server;
        this.pluginMeta = pluginMeta;
        this.logger = new Logger(pluginMeta.getName(), null) {
            @Override
            public void log(LogRecord record) {
                // Prints every level alike and leaves {0}-style parameters unfilled, unlike the
                // server's console.
                server.print("[" + getName() + "] " + record.getMessage());
            }
        };
    }

    public Server getServer() { return server; }
    public PluginDescriptionFile getPluginMeta() { return pluginMeta; }
    public Logger getLogger() { return logger; }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        return null;
    }
}
