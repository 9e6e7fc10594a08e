/*
 * Checks the rules the jobs depend on. formatTime is called directly; the other rules are tested
 * through PluginRun with small files written before the plug-in enables. Their config sets the
 * [CH] prefix, the No access text and the reload text. The cooldown checks depend on a real
 * one-second wait.
 */
package me.vellatix.customhelp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Year;

import me.vellatix.customhelp.util.ActionManager;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on: durations, cooldowns, permissions, prefix, reload and PlaceholderAPI. */
class RulesTest
{
    @TempDir
    Path folder;

    @Test
    void formatTimeSpellsSecondsMinutesHoursAndDays()
    {
        assertEquals("59s", ActionManager.formatTime(59));
        assertEquals("2m", ActionManager.formatTime(120));
        assertEquals("1m 1s", ActionManager.formatTime(61));
        assertEquals("1h 1m 1s", ActionManager.formatTime(3661));
        // Zero parts are left out: 86460 is 86400 + 60, one day and one minute, so no hours or
        // seconds appear.
        assertEquals("1d 1m", ActionManager.formatTime(86460));
        assertEquals("1d 1h 1m 1s", ActionManager.formatTime(90061));
    }

    @Test
    void cooldownBlocksASecondUseWithTheRemainingTimeUntilItRunsOut() throws Exception
    {
        PluginRun run = new PluginRun(folder, false, "config.yml", PluginRun.config(true, "Reloaded"),
            "help.yml", "Help:\n  Main:\n    cooldown: 60\n    actions: [main]\nPages:\n  p:\n    subcommand: p\n    cooldown: 1\n"
                + "    currentcooldown: ['wait {COOLDOWN}']\n    actions: [page]\n",
            "commands.yml", "c:\n  command: c\n  cooldown: 120\n  actions: [done]\n");
        Player player = run.join();
        assertEquals("page", run.type(player, "/help p"));
        // Within the one-second cooldown, the page's own currentcooldown actions run, with
        // {COOLDOWN} as the time left.
        assertTrue(run.type(player, "/help p").startsWith("wait 1s"));
        Thread.sleep(1100);
        assertEquals("page", run.type(player, "/help p"));
        assertTrue(run.type(player, "/help").startsWith("main"));
        // Main has no currentcooldown, so the plug-in's own prefixed message appears, with 60
        // seconds spelled 1m. The command's 120 seconds gives 2m below.
        assertTrue(run.type(player, "/help").startsWith("[CH] You must wait another 1m before using this"));
        assertEquals("done", run.type(player, "/c"));
        assertEquals("[CH] You must wait another 2m before using this", run.type(player, "/c"));
    }

    @Test
    void missingNodeGetsTheNoPermissionActionsOnceUnlessCustomHelpStarIsHeld() throws IOException
    {
        PluginRun run = new PluginRun(folder, false, "config.yml", PluginRun.config(true, "Reloaded"),
            "help.yml", "Help:\n  Main:\n    permission: main.node\n    nopermission: ['main denied', 'PLAYER: ch about']\n"
                + "    actions: [main]\nPages:\n  p:\n    subcommand: p\n    permission: page.node\n    actions: [page]\n",
            "commands.yml", "c:\n  command: c\n  permission: c.node\n  nopermission: ['c denied']\n  actions: [done]\n");
        Player denied = run.join();
        String said = run.type(denied, "/help");
        // The nopermission list runs exactly once: its text once, then its PLAYER line as a
        // command of the player, whose reply appears instead of the raw line.
        assertTrue(said.startsWith("main denied\n---") && said.indexOf("main denied") == said.lastIndexOf("main denied"));
        assertTrue(said.contains("Version of plugin: 2.0.5") && !said.contains("PLAYER:"));
        // A page without a nopermission list falls back to the config's NoPermission text, behind
        // the prefix.
        assertTrue(run.type(denied, "/help p").startsWith("[CH] No access"));
        assertEquals("c denied", run.type(denied, "/c"));
        assertTrue(run.type(denied, "/ch").startsWith("[CH] No access"));
        assertTrue(run.type(denied, "/ch rl").startsWith("[CH] No access"));
        // A second player holding customhelp.* passes every node the first lacked, including those
        // of /ch.
        Player star = run.join("customhelp.*");
        assertTrue(run.type(star, "/help").startsWith("main"));
        assertEquals("page", run.type(star, "/help p"));
        assertEquals("done", run.type(star, "/c"));
        assertTrue(run.type(star, "/ch rl").startsWith("[CH] Reloaded"));
    }

    @Test
    void prefixSwitchedOffLeavesThePluginsMessagesBare() throws IOException
    {
        PluginRun run = new PluginRun(folder, false, "config.yml", PluginRun.config(false, "Reloaded"));
        // The default help.yml is copied in here. Its staff page is denied to the bare player, and
        // with Enable false the text has no prefix.
        assertTrue(run.type(run.join(), "/help staff").startsWith("No access"));
    }

    @Test
    void reloadRereadsEditedFiles() throws IOException
    {
        PluginRun run = new PluginRun(folder, false);
        // Both files are edited after enabling, so only a reload shows the new texts. The
        // console's exact reply proves config.yml was reread, and /help proves help.yml was.
        Files.writeString(run.file("help.yml"), "Help:\n  Main:\n    actions: [edited page]\nPages: {}\n");
        Files.writeString(run.file("config.yml"), PluginRun.config(true, "Edited reload"));
        assertEquals("[CH] Edited reload", run.type(run.console, "customhelp reload"));
        assertTrue(run.type(run.join(), "/help").startsWith("edited page"));
    }

    @Test
    void placeholderApiFillsItsPlaceholdersAndGetsItsFileWhenEnabled() throws IOException
    {
        // Passing true also loads the PlaceholderAPI plug-in, so %player_name% becomes Steve and
        // placeholders.yml is written.
        PluginRun run = new PluginRun(folder, true, "config.yml", PluginRun.config(true, "Reloaded"), "help.yml", JobsTest.ACTIONS_HELP);
        assertTrue(run.type(run.join(), "/help acts").endsWith("Steve Steve " + Year.now() + " Steve"));
        assertTrue(Files.exists(run.file("placeholders.yml")));
    }
}
