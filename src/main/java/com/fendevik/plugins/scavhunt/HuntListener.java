/*
 * Turns server events into hunt progress. Each handler checks that a hunt is running, derives an
 * event type and an object name, and passes them with an amount to the manager's handleProgress,
 * which decides whether any task matches. Blocks placed during a hunt are recorded by world and
 * coordinates. Breaking such a block of a MINE-task type then earns nothing, so placing and
 * re-mining a block cannot add progress. The placed-block set is emptied through onHuntStart and
 * onHuntEnd, which the manager calls.
 */
package com.fendevik.plugins.scavhunt;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;

public class HuntListener implements Listener {
    private final HuntManager huntManager;

    // Tracks blocks placed during active hunt to prevent exploit
    private final Set<String> placedBlocks = new HashSet<>();

    public HuntListener(HuntManager huntManager) {
        this.huntManager = huntManager;
    }

    // Call when hunt starts to reset placed blocks set
    public void onHuntStart() {
        placedBlocks.clear();
    }

    // Call when hunt ends to clear placed blocks set
    public void onHuntEnd() {
        placedBlocks.clear();
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        if (!huntManager.isHuntRunning()) return;

        Block block = event.getBlockPlaced();
        String key = block.getWorld().getName() + ":" + block.getX() + ":" + block.getY() + ":" + block.getZ();
        placedBlocks.add(key);
    }
    
    /**
     * MONITOR with ignoreCancelled runs after other handlers and only for breaks that were not
     * cancelled, so a cancelled break gives no progress.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        if (!huntManager.isHuntRunning()) return;

        Block block = event.getBlock();
        HuntDefinition activeHunt = huntManager.getActiveHunt();
        if (activeHunt == null) return;

        // Only blocks matching a MINE task are checked against the placed set; a placed block of
        // any other type keeps its key in the set until the hunt ends.
        boolean isMineTask = false;
        for (HuntTask task : activeHunt.getTasks()) {
            if (task.getType().equalsIgnoreCase("MINE") && task.getObj().equalsIgnoreCase(block.getType().name())) {
                isMineTask = true;
                break;
            }
        }

        if (!isMineTask) return;

        String key = block.getWorld().getName() + ":" + block.getX() + ":" + block.getY() + ":" + block.getZ();

        // remove both tests for the key and forgets it, so a spot placed once is ignored for one
        // break only.
        if (placedBlocks.remove(key)) {
            // Block was placed during the hunt — ignore progress for anti-exploit
            huntManager.sendMessage(player, "§7Placed block detected — progress ignored!");
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1.0f, 0.5f);
        } else {
            // Counts 1 block mined
            huntManager.handleProgress(player, "MINE", block.getType().name(), 1);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onCraftItem(CraftItemEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (!huntManager.isHuntRunning()) return;

        // Credits the recipe's result amount once per event, e.g. 1 for an anvil recipe.
        ItemStack result = event.getRecipe().getResult();
        huntManager.handleProgress(player, "CRAFT", result.getType().name(), result.getAmount());
    }

    @EventHandler
    public void onFurnaceExtract(FurnaceExtractEvent event) {
        Player player = event.getPlayer();
        if (!huntManager.isHuntRunning()) return;

        Material itemType = event.getItemType();
        int itemAmount = event.getItemAmount();
        huntManager.handleProgress(player, "SMELT", itemType.name(), itemAmount);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerFish(PlayerFishEvent event) {
        // Only a finished catch counts, and only when the caught entity is an item; the four fish
        // materials below are the only ones passed on.
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH) return;
        if (!(event.getCaught() instanceof Item caughtItem)) return;

        Player player = event.getPlayer();
        if (!huntManager.isHuntRunning()) return;

        Material fishType = caughtItem.getItemStack().getType();

        // Only track common fish types
        if (fishType == Material.COD || fishType == Material.SALMON
                || fishType == Material.TROPICAL_FISH || fishType == Material.PUFFERFISH) {
            huntManager.handleProgress(player, "FISH", fishType.name(), 1);
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        // getKiller is null unless a player made the kill, so deaths from other causes are
        // skipped.
        Player player = event.getEntity().getKiller();
        if (player == null) return;
        if (!huntManager.isHuntRunning()) return;

        EntityType entityType = event.getEntity().getType();
        huntManager.handleProgress(player, "KILL", entityType.name(), 1);
    }
}
