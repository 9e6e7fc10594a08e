/*
 * Runs each job of the plug-in end to end through PluginRun. PluginRun writes any given data
 * files, enables the plug-in, and puts a player named Steve online. Each test then types lines as
 * that player or as the console and checks the replies with colours stripped. ACTIONS_HELP is
 * shared with RulesTest. Each test gets a fresh temporary folder, so files written by one test
 * never reach another.
 */
package me.vellatix.customhelp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of shared/JOBS.md, through the plug-in as the stand-in server joins it. */
class JobsTest
{
    /**
     * The acts page runs, in order, a command as the player, a command with op granted for it, a
     * command from the console, a broadcast, a coloured plain line and a line with every kind of
     * placeholder. The fails page runs help as op, but this file gives help no main page.
     */
    static final String ACTIONS_HELP = "Pages:\n  acts:\n    subcommand: acts\n    actions:\n"
        + "    - 'PLAYER: ch about'\n    - 'OP: ch rl'\n    - 'CONSOLE: ch about'\n    - 'BROADCAST: &eto all'\n    - '&aplain'\n"
        + "    - '{PLAYER_NAME} {PLAYER_NICK} {TODAY_IS} %player_name%'\n  fails:\n    subcommand: fails\n    actions: ['OP: help']\n";

    @TempDir
    Path folder;

    @Test
    void enableCopiesTheDefaultFilesKeepsExistingOnesAndAnnouncesTheVersion() throws IOException
    {
        // The config.yml written before enabling must come through unchanged while the other
        // default files are copied in. placeholders.yml stays absent because PlaceholderAPI is not
        // loaded; compare the last test of RulesTest.
        PluginRun run = new PluginRun(folder, false, "config.yml", PluginRun.config(true, "Kept"));
        assertEquals(PluginRun.config(true, "Kept"), Files.readString(run.file("config.yml")));
        assertTrue(Files.exists(run.file("help.yml")) && Files.exists(run.file("commands.yml")));
        assertFalse(Files.exists(run.file("placeholders.yml")));
        assertTrue(PluginRun.text(run.console.getMessages()).contains("CustomHelp this now enabled - Version Using: 2.0.5"));
    }

    @Test
    void customHelpListsShowsInfoReloadsAndRejectsOtherArguments() throws IOException
    {
        PluginRun run = new PluginRun(folder, false);
        Player player = run.join("CustomHelp.*");
        assertTrue(run.type(player, "/ch").contains("/CustomHelp Reload [RL] - Reload config file"));
        assertTrue(run.type(player, "/customhelp about").contains("Version of plugin: 2.0.5"));
        assertTrue(run.type(player, "/ch rl").contains("Config reloaded"));
        assertTrue(run.type(player, "/ch what").contains("Invalid Argument"));
    }

    @Test
    void helpRunsTheMainPageForPlayersOnly() throws IOException
    {
        PluginRun run = new PluginRun(folder, false);
        assertTrue(run.type(run.join(), "/help").contains("Hello Steve, today is"));
        // The console types without a slash, since its line goes straight to dispatchCommand with
        // no command event.
        assertTrue(run.type(run.console, "help").contains("You must be in the game"));
    }

    @Test
    void helpPageRunsThePageMatchedIgnoringCaseOrTheUnknownPageActions() throws IOException
    {
        PluginRun run = new PluginRun(folder, false);
        Player player = run.join();
        assertTrue(run.type(player, "/help RuLeS").contains("1. Be kind to other players"));
        assertTrue(run.type(player, "/help nope").contains("The page nope does not exist."));
    }

    @Test
    void customCommandIsCancelledAndRunsItsActions() throws IOException
    {
        PluginRun run = new PluginRun(folder, false);
        // The typed command is cancelled in the command event, so the server never looks it up and
        // never answers Unknown command.
        String said = run.type(run.join(), "/discord");
        assertTrue(said.contains("Join our Discord"));
        assertFalse(said.contains("Unknown command"));
    }

    @Test
    void actionsRunAsPlayerAsOpFromConsoleAsBroadcastOrAsText() throws IOException
    {
        PluginRun run = new PluginRun(folder, false, "config.yml", PluginRun.config(true, "Reloaded"), "help.yml", ACTIONS_HELP);
        Player player = run.join();
        String said = run.type(player, "/help acts");
        // The player gets the about reply and the reload text behind the test config's [CH]
        // prefix. The CONSOLE line's reply goes to the console, so the broadcast comes straight
        // after.
        assertTrue(said.contains("Version of plugin: 2.0.5\n") && said.contains("[CH] Reloaded\nto all\n"));
        // Raw messages still hold the colour code: &a became the section sign followed by a, which
        // type() strips.
        assertTrue(player.getMessages().contains("\u00A7aplain"));
        assertFalse(player.isOp());
        // Without a main page, the /help that the OP line runs fails; the op given for it is taken back all the same.
        assertThrows(RuntimeException.class, () -> run.type(player, "/help fails"));
        assertFalse(player.isOp());
        String console = PluginRun.text(run.console.getMessages());
        assertTrue(console.contains("Version of plugin: 2.0.5") && console.endsWith("to all"));
    }

    @Test
    void placeholdersAreFilledButPlaceholderApisOnlyWithIt() throws IOException
    {
        PluginRun run = new PluginRun(folder, false, "config.yml", PluginRun.config(true, "Reloaded"), "help.yml", ACTIONS_HELP);
        // Without PlaceholderAPI, %player_name% is left as typed, and with DataFormat yyyy,
        // {TODAY_IS} gives just the current year.
        assertTrue(run.type(run.join(), "/help acts").endsWith("Steve Steve " + Year.now() + " %player_name%"));
    }

    @Test
    void prefixStartsThePluginsOwnMessages() throws IOException
    {
        PluginRun run = new PluginRun(folder, false);
        assertTrue(run.type(run.join(), "/help staff").startsWith("[CustomHelp]: You don't have permission."));
    }

    @Test
    void metricsStartOnEnable() throws IOException
    {
        List<String> logged = new ArrayList<>();
        Logger logger = Logger.getLogger("CustomHelp");
        Handler handler = new Handler()
        {
            @Override
            public void publish(LogRecord record)
            {
                logged.add(record.getMessage());
            }

            @Override
            public void flush()
            {
            }

            @Override
            public void close()
            {
            }
        };
        logger.addHandler(handler);
        new PluginRun(folder, false);
        // Logger.getLogger returns one shared logger per name, so the handler is removed at once
        // to keep it out of later tests.
        logger.removeHandler(handler);
        assertTrue(logged.contains("Metrics started for CustomHelp"));
    }
}
