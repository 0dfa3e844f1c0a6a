/*
 * Plugin entry point: on enable it builds the hunt manager, loads the hunt definitions, links a
 * new event listener both ways and registers it with the server. The /scavhunt command is limited
 * to holders of the admin permission. It starts a hunt by id, stops the active one or prints the
 * manager's status report, and falls back to a help list for no subcommand or an unknown one. Tab
 * completion offers the subcommands and, after start, the registered hunt ids.
 */
package com.fendevik.plugins.scavhunt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class ScavHunt extends JavaPlugin {

    private static final String PREFIX = ChatColor.translateAlternateColorCodes('&', "&8[&6ScavengerHunt&8]&r");
    /**
     * Checked both when running and when tab-completing the command; senders without it get no
     * suggestions.
     */
    private static final String PERMISSION = "scavenger.admin";

    private HuntManager huntManager;

    public HuntManager getHuntManager() {
        return huntManager;
    }

    @Override
    public void onEnable() {
        huntManager = new HuntManager(this);
        // Hunts must be loaded before any command arrives, since startHunt only finds registered
        // ids.
        huntManager.loadHunts();

        HuntListener huntListener = new HuntListener(huntManager);
        // Linking the listener back lets the manager clear its placed-block record when hunts
        // start and end.
        huntManager.setHuntListener(huntListener);
        getServer().getPluginManager().registerEvents(huntListener, this);

        getLogger().info("Scavenger Hunt Lite enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("Scavenger Hunt Lite disabled!");
    }

    private void sendPrefixed(CommandSender sender, String message) {
        sender.sendMessage(PREFIX + " " + message);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                            @NotNull String label, @NotNull String[] args) {
        if (!command.getName().equalsIgnoreCase("scavhunt")) return false;

        if (!sender.hasPermission(PERMISSION)) {
            sendPrefixed(sender, "§cYou don’t have permission to use this command.");
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Subcommand matching ignores case; the hunt id in args[1] is lower-cased later by the
        // manager.
        switch (args[0].toLowerCase()) {
            case "start":
                if (args.length < 2) {
                    sendPrefixed(sender, "§cUsage: /scavhunt start <huntName>");
                    return true;
                }

                String huntId = args[1];
                // On failure startHunt also broadcasts its own reason to online players, so the
                // sender sees that as well as the line below.
                if (huntManager.startHunt(huntId)) {
                    sendPrefixed(sender, "§aStarted hunt: §f" + huntId);
                } else {
                    sendPrefixed(sender, "§cCould not start hunt: §f" + huntId);
                }
                return true;

            case "stop":
                if (!huntManager.isHuntRunning()) {
                    sendPrefixed(sender, "§cNo hunt is currently active.");
                    return true;
                }
                // The name is read before endHunt, which clears the active hunt and would make the
                // name read as "None".
                sendPrefixed(sender, "§aHunt stopped: §f" + huntManager.getActiveHuntName());
                huntManager.endHunt();
                return true;

            case "status":
                List<String> statusReport = huntManager.getStatusReport();
                sendPrefixed(sender, "§6§lScavenger Hunt Status:");
                for (String line : statusReport) {
                    sendPrefixed(sender, line);
                }
                return true;

            default:
                sendHelp(sender);
                return true;
        }
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                     @NotNull String label, @NotNull String[] args) {
        if (!sender.hasPermission(PERMISSION)) return Collections.emptyList();

        List<String> completions = new ArrayList<>();

        // For the first argument, filter the three subcommands by the typed prefix; e.g. "st"
        // offers all three, since each begins with "st".
        if (args.length == 1) {
            String partial = args[0].toLowerCase();
            for (String option : Arrays.asList("start", "stop", "status")) {
                if (option.startsWith(partial)) completions.add(option);
            }
            return completions;
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("start")) {
            String partial = args[1].toLowerCase();
            // Registry keys are already lower-case, so the prefix test compares lower-case to
            // lower-case; results are sorted because the map keeps no order.
            for (String huntId : huntManager.getHuntsMap().keySet()) {
                if (huntId.toLowerCase().startsWith(partial)) {
                    completions.add(huntId);
                }
            }

            Collections.sort(completions);
            return completions;
        }

        return Collections.emptyList();
    }

    private void sendHelp(CommandSender sender) {
        // Help lines are sent without the prefix used elsewhere.
        sender.sendMessage("§6§lScavenger Hunt Commands:");
        sender.sendMessage("§e/scavhunt start <huntName> §7- Start a hunt");
        sender.sendMessage("§e/scavhunt stop §7- Stop the current hunt");
        sender.sendMessage("§e/scavhunt status §7- View hunt progress");
        sender.sendMessage("§7Current Version Installed: §f" + getPluginMeta().getVersion());
    }
}
