/*
 * Checks the scavenger-hunt plug-in end to end by feeding text lines to a Console and comparing
 * what the server prints. JUnit builds new fields for each test, so each test gets a new Server,
 * and all of that server's messages go into one byte buffer. load enables the plug-in and joins
 * alice, who passes the permission check, and bob, who does not. run clears the buffer before each
 * batch, so an assertion sees only the output of the lines it was just given. Every printed line
 * starts with its recipient in brackets, which lets a test tell a broadcast from a reply.
 */
package com.fendevik.plugins.scavhunt;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Console;

/**
 * Loads the plug-in into the stand-in server from its own plugin.yml, then drives it with console
 * lines as the README's start does, and reads what players and the console receive.
 */
class ScavHuntTest {
    /**
     * Collects every line the server prints, for players and the console alike.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Building a Server also makes it the one that Bukkit's static methods reach, and autoflush
     * puts each println into the buffer at once.
     */
    private final Server server = new Server(new PrintStream(printed, true, StandardCharsets.UTF_8));
    private final Console console = new Console(server);

    @BeforeEach
    void load() throws Exception {
        // Reads plugin.yml from the test class path, creates the main class it names, maps its
        // commands to the plug-in and calls onEnable.
        server.load(getClass().getClassLoader());
        run("join alice op", "join bob");
    }

    private String run(String... lines) throws Exception {
        // Clearing first drops earlier output, including what load printed, so the result holds
        // only these lines.
        printed.reset();
        for (String line : lines) console.handle(line);
        // Decoding as UTF-8, as the stream encodes, keeps the dashes, apostrophes and clock sign
        // in messages intact.
        return printed.toString(StandardCharsets.UTF_8);
    }

    private static void assertShows(String output, String... expected) {
        // The expected text must be followed by a newline, so it must end a printed line; it may
        // still be the tail of a longer one.
        for (String line : expected) assertTrue(output.contains(line + "\n"), "missing «" + line + "» in\n" + output);
    }

    @Test
    void enablesFromPluginYmlAndDisables() throws Exception {
        // This second Server takes over Bukkit's static reference and writes into the same buffer
        // as the first.
        Server fresh = new Server(new PrintStream(printed, true, StandardCharsets.UTF_8));
        // Resetting here, after the first server's setup output, leaves only this server's enable,
        // status and disable lines.
        printed.reset();
        fresh.load(getClass().getClassLoader());
        new Console(fresh).handle("scavhunt status");
        fresh.shutdown();
        // The count pins how many hunts the plug-in reports loading at enable.
        assertShows(printed.toString(StandardCharsets.UTF_8), "[ScavHunt] Loaded 5 hunts.",
                "[ScavHunt] Scavenger Hunt Lite enabled!", "[console] [ScavengerHunt] No hunt is currently active.",
                "[ScavHunt] Scavenger Hunt Lite disabled!");
    }

    @Test
    void refusesWithoutPermissionAndShowsHelp() throws Exception {
        // bob is refused because only an op passes hasPermission; a bare /scavhunt and an unknown
        // subcommand each make alice see the help.
        String output = run("bob /scavhunt status", "alice /scavhunt", "alice /scavhunt dance");
        assertShows(output, "[bob] [ScavengerHunt] You don’t have permission to use this command.",
                "[alice] Current Version Installed: 1.0.0");
        // Two different positions of the help header prove that both of alice's commands printed
        // it.
        assertTrue(output.indexOf("Scavenger Hunt Commands:") != output.lastIndexOf("Scavenger Hunt Commands:"));
    }

    @Test
    void startsInAnyCaseForEveryPlayer() throws Exception {
        // The mixed-case name still finds the hunt; bob sees the broadcasts, while alice's reply
        // repeats the name as she typed it.
        assertShows(run("alice /scavhunt start Kitchen_BASICS"),
                "[bob] title Hunt Started! / Kitchen Basics",
                "[bob] [ScavengerHunt] Hunt started: Kitchen Basics — Reward: 10000 currency",
                "[bob] [ScavengerHunt] You have 180 seconds!",
                "[bob] [ScavengerHunt]  - Smelt 5 Baked Potatoes (COOK) (5)",
                "[alice] [ScavengerHunt] Started hunt: Kitchen_BASICS");
    }

    @Test
    void startRefusesMissingUnknownAndSecondHunts() throws Exception {
        // With no name, alice gets the usage line; an unknown name is broadcast to everyone and
        // also refused to alice.
        assertShows(run("alice /scavhunt start", "alice /scavhunt start nope"),
                "[alice] [ScavengerHunt] Usage: /scavhunt start <huntName>",
                "[bob] [ScavengerHunt] Unknown hunt ID: nope", "[alice] [ScavengerHunt] Could not start hunt: nope");
        run("alice /scavhunt start stone_collector");
        // With a hunt running, start refuses before it looks up the name, so the unknown ID is
        // never reported.
        String output = run("alice /scavhunt start nope");
        assertShows(output, "[bob] [ScavengerHunt] A hunt is already active: Stone Collector");
        assertFalse(output.contains("Unknown hunt ID"));
    }

    @Test
    void stopsTheActiveHuntOnly() throws Exception {
        assertShows(run("alice /scavhunt stop"), "[alice] [ScavengerHunt] No hunt is currently active.");
        // stop replies to alice and broadcasts the end to every player.
        assertShows(run("alice /scavhunt start stone_collector", "alice /scavhunt stop"),
                "[alice] [ScavengerHunt] Hunt stopped: Stone Collector", "[bob] [ScavengerHunt] Hunt ended: Stone Collector");
        // Waiting past the 180-second limit prints no second end message.
        assertFalse(run("wait 200").contains("Hunt ended"));
    }

    @Test
    void statusReportsOnlineParticipants() throws Exception {
        assertShows(run("scavhunt status"), "[console] [ScavengerHunt] No hunt is currently active.");
        // carol makes progress and then quits, and wait 3 lets three seconds pass, so 180 - 3
        // gives 177s remaining.
        run("alice /scavhunt start stone_collector", "join carol", "bob break STONE 0 0 0", "carol break STONE 0 0 1",
                "carol break COAL_ORE 0 0 2", "quit carol", "wait 3");
        String output = run("scavhunt status");
        // bob's one stone gives 1/20 and a total score of 1.
        assertShows(output, "[console] [ScavengerHunt] Time Remaining: 177s", "[console] [ScavengerHunt] Reward: 10000 currency",
                "[console] [ScavengerHunt] bob:", "[console] [ScavengerHunt]  - Mine 20 Stone (1/20)",
                "[console] [ScavengerHunt]  Total Score: 1");
        // carol has progress but is offline, so status lists nothing for her.
        assertFalse(output.contains("carol"));
    }

    @Test
    void completesSubcommandsAndHuntIdsForPermittedPlayers() throws Exception {
        // st matches start, stop and status; START m matches the hunt IDs that begin with m, so
        // the subcommand ignores case. bob's empty list may come from a null or an empty reply,
        // since the server turns null into an empty list.
        assertShows(run("alice tab scavhunt st", "alice tab scavhunt START m", "bob tab scavhunt s"),
                "[alice] completions: start, stop, status", "[alice] completions: master_crafter, monster_patrol",
                "[bob] completions: ");
    }

    @Test
    void timerWarnsThenEndsTheHunt() throws Exception {
        run("alice /scavhunt start stone_collector");
        // With 90 of 180 seconds gone, the half-time warning appears.
        assertShows(run("wait 90"), "[bob] [ScavengerHunt] ⏰ 50% of the time is gone! 90 seconds remaining.");
        // 162 seconds in, 18 remain, which is a tenth of 180.
        assertShows(run("wait 72"), "[bob] [ScavengerHunt] ⏰ Only 18 seconds left! Hurry up!");
        // At 179 seconds the hunt still runs; the next second ends it with nobody having finished.
        assertFalse(run("wait 17").contains("Hunt ended"));
        assertShows(run("wait 1"), "[bob] [ScavengerHunt] Hunt ended: Stone Collector",
                "[bob] [ScavengerHunt] No one finished the hunt in time.");
    }

    @Test
    void minesButRefusesABlockPlacedDuringTheHuntOnce() throws Exception {
        // The block at 1 1 1 was placed before the hunt started, so it is not marked as placed.
        run("bob place STONE 1 1 1", "alice /scavhunt start stone_collector");
        // A cancelled break prints nothing.
        assertTrue(run("bob break STONE 1 1 1 cancelled").isEmpty());
        assertShows(run("bob break STONE 1 1 1"), "[bob] [ScavengerHunt] Progress: Mine 20 Stone (1/20)");
        // A block placed during the hunt is refused with a message and a bass note.
        assertShows(run("bob place STONE 2 2 2", "bob break STONE 2 2 2"),
                "[bob] [ScavengerHunt] Placed block detected — progress ignored!", "[bob] sound BLOCK_NOTE_BLOCK_BASS");
        // The refusal applies only once: breaking the same position again counts.
        assertShows(run("bob break STONE 2 2 2"), "[bob] [ScavengerHunt] Progress: Mine 20 Stone (2/20)");
    }

    @Test
    void placedBlocksAreForgottenWhenTheHuntEnds() throws Exception {
        // Stopping clears the placed-block marks, so after a restart the block at 3 3 3 counts.
        run("alice /scavhunt start stone_collector", "bob place STONE 3 3 3", "alice /scavhunt stop",
                "alice /scavhunt start stone_collector");
        assertShows(run("bob break STONE 3 3 3"), "[bob] [ScavengerHunt] Progress: Mine 20 Stone (1/20)");
    }

    @Test
    void craftsByTheRecipeResultAmount() throws Exception {
        run("alice /scavhunt start master_crafter");
        // A cancelled craft prints nothing; the uncancelled one counts the recipe result's amount
        // of 1, which completes Craft 1 Anvil.
        assertTrue(run("bob craft ANVIL 1 cancelled").isEmpty());
        assertShows(run("bob craft ANVIL 1"), "[bob] [ScavengerHunt] ✔ Completed: Craft 1 Anvil");
    }

    @Test
    void smeltsAndCapsProgressAtTheQuantity() throws Exception {
        run("alice /scavhunt start kitchen_basics");
        assertShows(run("bob smelt BAKED_POTATO 3"), "[bob] [ScavengerHunt] Progress: Smelt 5 Baked Potatoes (3/5)");
        // 3 + 4 = 7 is capped at 5, and the task list shows 5/5.
        assertShows(run("bob smelt BAKED_POTATO 4"), "[bob] [ScavengerHunt]  - Smelt 5 Baked Potatoes (5/5)");
    }

    @Test
    void fishesOnlyFish() throws Exception {
        run("alice /scavhunt start anglers_challenge");
        assertShows(run("bob fish SALMON"), "[bob] [ScavengerHunt] Progress: Catch 3 Raw Salmon (1/3)");
        // Neither a stick, a pufferfish nor a cancelled catch prints anything.
        assertTrue(run("bob fish STICK", "bob fish PUFFERFISH", "bob fish SALMON cancelled").isEmpty());
    }

    @Test
    void killsCountOnlyForTheKiller() throws Exception {
        run("alice /scavhunt start monster_patrol");
        // A zombie with no player killer counts for no one.
        assertTrue(run("kill ZOMBIE").isEmpty());
        assertShows(run("bob kill ZOMBIE"), "[bob] [ScavengerHunt] Progress: Kill 10 Zombies (1/10)");
    }

    @Test
    void firstToFinishIsPaidAndEndsTheHunt() throws Exception {
        run("alice /scavhunt start master_crafter", "bob craft ANVIL 1", "bob craft ENCHANTING_TABLE 1");
        String output = run("bob craft BREWING_STAND 1");
        // The last craft pays bob through eco give, sent as the console, whose reply shows the new
        // balance; it also ends the hunt without the no-one-finished message.
        assertShows(output, "[alice] [ScavengerHunt] bob has completed the hunt and earned: 50000 currency",
                "[console] bob now has a balance of 50000", "[bob] [ScavengerHunt] You earned 50000 currency!",
                "[alice] [ScavengerHunt] Hunt ended: Master Crafter");
        assertFalse(output.contains("No one finished"));
    }
}
