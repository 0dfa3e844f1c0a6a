/*
 * Owns hunt state: the registry of hunt definitions, the single active hunt, a one-second
 * countdown, each player's progress per object, and the set of rewarded players. startHunt looks
 * up a definition and resets progress, the listener's placed blocks and the timer. Listener events
 * then flow into handleProgress, which updates counts and calls checkCompletion. The first player
 * to finish every task is paid through a console command and ends the hunt for everyone; the timer
 * reaching zero or an admin stop also ends it. Messages go to online players with a shared prefix.
 */
package com.fendevik.plugins.scavhunt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class HuntManager {
    private static final String PREFIX = ChatColor.translateAlternateColorCodes('&', "&8[&6ScavengerHunt&8]&r");

    private final JavaPlugin plugin;

    /**
     * Keyed by the lower-cased hunt id, so lookups in startHunt lower-case their input to match.
     */
    private final Map<String, HuntDefinition> hunts = new HashMap<>();

    /**
     * Maps a player UUID to a map from task object name to count. The count is keyed by the object
     * alone, so two tasks with the same object would share one count.
     */
    private final Map<UUID, Map<String, Integer>> playerProgress = new HashMap<>();
    /**
     * Players paid during the current hunt; endHunt checks it to announce that no one finished.
     */
    private final Set<UUID> rewardedPlayers = new HashSet<>();

    private HuntDefinition activeHunt;
    private boolean huntRunning = false;
    private int remainingTime = 0;
    private BukkitRunnable timerTask;

    /**
     * Back-link set after construction; the null checks below let the manager work without it.
     */
    private HuntListener huntListener;

    public HuntManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void setHuntListener(HuntListener huntListener) {
        this.huntListener = huntListener;
    }

    private String msg(String message) {
        return PREFIX + " " + message;
    }

    public void sendMessage(Player p, String message) {
        p.sendMessage(msg(message));
    }

    /**
     * Clears and rebuilds the registry from the hard-coded definitions below; each entry gives id,
     * name, money, seconds and tasks.
     */
    public void loadHunts() {
        hunts.clear();

        registerHunt(
                "stone_collector",
                "Stone Collector",
                10000,
                180,
                Arrays.asList(
                        new HuntTask("MINE", "STONE", 20, "Mine 20 Stone"),
                        new HuntTask("MINE", "COAL_ORE", 10, "Mine 10 Coal Ore")
                )
        );

        registerHunt(
                "kitchen_basics",
                "Kitchen Basics",
                10000,
                180,
                Arrays.asList(
                        new HuntTask("SMELT", "BAKED_POTATO", 5, "Smelt 5 Baked Potatoes"),
                        new HuntTask("SMELT", "COOKED_CHICKEN", 3, "Smelt 3 Cooked Chicken")
                )
        );

        registerHunt(
                "anglers_challenge",
                "Angler's Challenge",
                25000,
                300,
                Arrays.asList(
                        new HuntTask("FISH", "COD", 5, "Catch 5 Raw Cod"),
                        new HuntTask("FISH", "SALMON", 3, "Catch 3 Raw Salmon")
                )
        );

        registerHunt(
                "monster_patrol",
                "Monster Patrol",
                25000,
                300,
                Arrays.asList(
                        new HuntTask("KILL", "ZOMBIE", 10, "Kill 10 Zombies"),
                        new HuntTask("KILL", "SKELETON", 5, "Kill 5 Skeletons")
                )
        );

        registerHunt(
                "master_crafter",
                "Master Crafter",
                50000,
                600,
                Arrays.asList(
                        new HuntTask("CRAFT", "ANVIL", 1, "Craft 1 Anvil"),
                        new HuntTask("CRAFT", "ENCHANTING_TABLE", 1, "Craft 1 Enchanting Table"),
                        new HuntTask("CRAFT", "BREWING_STAND", 1, "Craft 1 Brewing Stand")
                )
        );

        plugin.getLogger().info("Loaded " + hunts.size() + " hunts.");
    }

    private void registerHunt(String id, String name, int moneyAmount, int timer, List<HuntTask> tasks) {
        // Lower-casing here pairs with startHunt's lookup; a repeated id replaces the earlier
        // definition.
        hunts.put(id.toLowerCase(), new HuntDefinition(id, name, moneyAmount, timer, tasks));
    }

    private String getRewardLine(HuntDefinition hunt) {
        if (hunt == null) return "No reward";
        return hunt.getMoneyAmount() + " currency";
    }

    public boolean startHunt(String huntId) {
        // The running check comes before the unknown-id check, so while a hunt is active any id,
        // valid or not, gets the already-active message.
        HuntDefinition hunt = hunts.get(huntId.toLowerCase());

        if (huntRunning) {
            Bukkit.broadcastMessage(msg("§cA hunt is already active: §f" + activeHunt.getName()));
            return false;
        }

        if (hunt == null) {
            Bukkit.broadcastMessage(msg("§cUnknown hunt ID: §f" + huntId));
            return false;
        }

        startHuntDefinition(hunt);
        return true;
    }

    /**
     * startHunt calls this only after checking that no hunt is running.
     */
    private void startHuntDefinition(HuntDefinition hunt) {
        this.activeHunt = hunt;
        this.huntRunning = true;
        this.remainingTime = hunt.getTimer();

        // Progress and rewards from any previous hunt are discarded before players can score in
        // this one.
        playerProgress.clear();
        rewardedPlayers.clear();

        if (huntListener != null) {
            huntListener.onHuntStart();
        }

        // Show the start title to every online player
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.showTitle(Title.title(
                    Component.text("Hunt Started!", NamedTextColor.GOLD),
                    Component.text(hunt.getName(), NamedTextColor.YELLOW),
                    Title.Times.times(
                            Duration.ofMillis(500),
                            Duration.ofSeconds(3),
                            Duration.ofMillis(500)
                    )
            ));
        }

        for (Player player : Bukkit.getOnlinePlayers()) {
            player.sendMessage(msg("§6Hunt started: §f" + hunt.getName() + " §6— Reward: §f" + getRewardLine(hunt)));
            player.sendMessage(msg("§7You have " + remainingTime + " seconds!"));
        }

        sendTaskListToAll();

        // Each run takes one second off. With a 180-second hunt the half-time warning fires at 90
        // and the ten-percent warning at 18; integer division gives 150 and 30 for 300.
        timerTask = new BukkitRunnable() {
            @Override
            public void run() {
                remainingTime--;

                if (remainingTime == activeHunt.getTimer() / 2) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.sendMessage(msg("§e⏰ 50% of the time is gone! " + remainingTime + " seconds remaining."));
                    }
                }

                if (remainingTime == activeHunt.getTimer() / 10) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.sendMessage(msg("§c⏰ Only " + remainingTime + " seconds left! Hurry up!"));
                    }
                }

                if (remainingTime <= 0) {
                    endHunt();
                    cancel();
                }
            }
        };

        // Waits 20 ticks, then repeats every 20 ticks, which is one second at the server's normal
        // 20 ticks per second.
        timerTask.runTaskTimer(plugin, 20L, 20L);
    }

    public void endHunt() {
        if (!huntRunning) return;
        // Clearing the flag first makes a repeated call return at the guard above.
        huntRunning = false;

        if (timerTask != null) timerTask.cancel();

        for (Player player : Bukkit.getOnlinePlayers()) {
            player.sendMessage(msg("§6Hunt ended: §f" + activeHunt.getName()));
        }

        if (rewardedPlayers.isEmpty()) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                player.sendMessage(msg("§7No one finished the hunt in time."));
            }
        }

        // Cleared after the messages, which still need the hunt's name; after this,
        // getActiveHuntName returns "None".
        activeHunt = null;

        if (huntListener != null) {
            huntListener.onHuntEnd();
        }
    }

    public boolean isHuntRunning() {
        return huntRunning;
    }

    public String getActiveHuntName() {
        return activeHunt != null ? activeHunt.getName() : "None";
    }
    
    public HuntDefinition getActiveHunt() {
        return activeHunt;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    /**
     * Returns the live map, not a copy, so callers see and can change the running counts.
     */
    public Map<UUID, Map<String, Integer>> getPlayerProgress() {
        return playerProgress;
    }

    private void sendTaskListToAll() {
        if (activeHunt == null) return;
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.sendMessage(msg("§eTasks to complete:"));
            for (HuntTask task : activeHunt.getTasks()) {
                // SMELT tasks are shown to players as COOK; matching still uses SMELT.
                String displayType = task.getType().equalsIgnoreCase("SMELT") ? "COOK" : task.getType();
                player.sendMessage(msg("§f - " + task.getName() + " (" + displayType + ") (" + task.getQty() + ")"));
            }
        }
    }

    public void sendTaskListToPlayer(Player player) {
        if (activeHunt == null) return;
        player.sendMessage(msg("§eYour Hunt Tasks:"));
        for (HuntTask task : activeHunt.getTasks()) {
            // A player with no entry yet sees 0 for every task; the temporary empty map is not
            // stored.
            int current = playerProgress.getOrDefault(player.getUniqueId(), new HashMap<>())
                    .getOrDefault(task.getObj(), 0);
            player.sendMessage(msg("§7 - §f" + task.getName() + " §8(" + current + "/" + task.getQty() + ")"));
        }
    }

    /**
     * Adds amount to the first task whose type and object match, ignoring case; an event that
     * matches no task changes nothing and sends nothing. Example: a MINE STONE task needing 20 is
     * at 18 and receives 5, giving 23. That is capped to 20, so the player sees Completed.
     */
    public void handleProgress(Player player, String type, String obj, int amount) {
        if (!huntRunning || activeHunt == null) return;

        UUID uuid = player.getUniqueId();

        for (HuntTask task : activeHunt.getTasks()) {
            if (!task.getType().equalsIgnoreCase(type)) continue;
            if (!task.getObj().equalsIgnoreCase(obj)) continue;

            // A player's map is created only on their first matching event, so the status report
            // lists only players who scored something.
            playerProgress.putIfAbsent(uuid, new HashMap<>());
            Map<String, Integer> progress = playerProgress.get(uuid);

            int newValue = progress.getOrDefault(task.getObj(), 0) + amount;
            // Capping keeps counts at the task's quantity, so extra items do not raise the score.
            newValue = Math.min(newValue, task.getQty());

            progress.put(task.getObj(), newValue);

            if (newValue >= task.getQty()) {
                player.sendMessage(msg("§a✔ Completed: §f" + task.getName()));
            } else {
                player.sendMessage(msg("§eProgress: §f" + task.getName() + " §7(" + newValue + "/" + task.getQty() + ")"));
            }

            sendTaskListToPlayer(player);
            checkCompletion(player);
            // Stop after the first match so one event never credits two tasks.
            break;
        }
    }

    /**
     * A player is complete only when every task's stored count reaches its quantity; the
     * rewarded-set check keeps one player from being paid twice.
     */
    private void checkCompletion(Player player) {
        UUID uuid = player.getUniqueId();
        Map<String, Integer> progress = playerProgress.get(uuid);
        if (progress == null) return;

        boolean complete = true;
        for (HuntTask task : activeHunt.getTasks()) {
            int done = progress.getOrDefault(task.getObj(), 0);
            if (done < task.getQty()) {
                complete = false;
                break;
            }
        }

        if (complete && !rewardedPlayers.contains(uuid)) {
            for (Player online : Bukkit.getOnlinePlayers()) {
                online.sendMessage(msg("§6" + player.getName() + " has completed the hunt and earned: §f" + getRewardLine(activeHunt)));
            }

            rewardPlayer(player);
            rewardedPlayers.add(uuid);
            // Ends the hunt for everyone, so only the first finisher is paid.
            endHunt();
        }
    }

    private void rewardPlayer(Player player) {
        int amount = activeHunt.getMoneyAmount();
        // Payment runs as the console command "eco give <name> <amount>"; its effect depends on
        // whatever handles that command on the server.
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "eco give " + player.getName() + " " + amount);
        sendMessage(player, "§fYou earned §e" + amount + "§f currency!");
    }

    /**
     * Builds the status lines. Each online participant gets their task counts and then either
     * Completed or a score equal to the sum of capped counts; e.g. 12/20 stone plus 10/10 coal ore
     * gives 22.
     */
    public List<String> getStatusReport() {
        List<String> report = new ArrayList<>();
        if (!huntRunning || activeHunt == null) {
            report.add("§eNo hunt is currently active.");
            return report;
        }

        report.add("§6Active Hunt: §f" + activeHunt.getName());
        report.add("§7Time Remaining: §f" + remainingTime + "s");
        report.add("§7Reward: §f" + getRewardLine(activeHunt));
        report.add("§7Participants:");

        for (UUID uuid : playerProgress.keySet()) {
            Player player = Bukkit.getPlayer(uuid);
            // Participants who are offline are left out of the report.
            if (player == null) continue;

            Map<String, Integer> progress = playerProgress.get(uuid);
            int score = 0;

            report.add("§f" + player.getName() + ":");
            for (HuntTask task : activeHunt.getTasks()) {
                int done = progress.getOrDefault(task.getObj(), 0);
                score += Math.min(done, task.getQty());
                report.add("§7 - §f" + task.getName() + " §8(" + done + "/" + task.getQty() + ")");
            }

            if (rewardedPlayers.contains(uuid)) {
                report.add("§a ✔ Completed");
            } else {
                report.add("§e Total Score: §f" + score);
            }
        }

        return report;
    }

    /**
     * Returns the live registry map; the tab completer reads its keys as hunt ids.
     */
    public Map<String, HuntDefinition> getHuntsMap() {
        return hunts;
    }

    public Collection<HuntDefinition> getAllHunts() {
        return hunts.values();
    }
}
