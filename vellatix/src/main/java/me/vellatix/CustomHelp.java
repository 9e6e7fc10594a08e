/*
 * Plugin entry point that serves configurable help text in two ways. On enable it installs itself
 * as the /Help executor and as an event listener, hands /CustomHelp to CustomHelpCommands, and
 * writes the bundled default config if none exists. The listener intercepts typed commands whose
 * first word matches an entry under NewCommand.Commands and answers with that entry's message
 * lines instead of letting the command run. onCommand shows the main help or a named page from
 * Help.Main. Both paths require a per-entry permission or CustomHelp.*, and pass every configured
 * line through the same placeholder replacement and color before sending.
 */
package me.vellatix;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomHelp extends JavaPlugin implements Listener
{
    /**
     * Static handle set in onEnable; the listener reads config through it when sending a denial,
     * so it has to be assigned before command events arrive.
     */
    public static CustomHelp plugin;
    /**
     * Holds the first word of the most recent intercepted command, e.g. "/rules" from "/rules page
     * 2"; every command event overwrites it.
     */
    String NewCommand;
    @Override
    public void onEnable()
    {
        this.plugin = this;
        Bukkit.getConsoleSender().sendMessage("§cCustomHelp §ethis now enabled §7- §eVersion Using:§b " + this.getDescription().getVersion());
        getCommand("CustomHelp").setExecutor(new CustomHelpCommands(this));
        getServer().getPluginManager().registerEvents(this, this);

        getCommand("Help").setExecutor(this);

        // copyDefaults merges the bundled defaults into the loaded config in memory, while
        // saveDefaultConfig writes the bundled file only when no config file exists on disk yet.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();
    }
    /**
     * Runs at HIGHEST priority, after lower-priority listeners have seen the command. Scans
     * entries in config order and stops at the first whose Command, prefixed with a slash, equals
     * the typed first word ignoring case: with Command "rules", "/RULES x" matches. Both the
     * denied and the allowed branch cancel the event, so the server never runs or rejects the
     * typed command itself.
     */
    @EventHandler (priority = EventPriority.HIGHEST)
    public void NewCommandForHelp(PlayerCommandPreprocessEvent e) {
        NewCommand = e.getMessage().split(" ", 2)[0];

        for (String icmd : getConfig().getConfigurationSection("NewCommand.Commands.").getKeys(false)) {
            if (NewCommand.equalsIgnoreCase("/" + getConfig().getString("NewCommand.Commands." + icmd + ".Command"))) {
                if (!e.getPlayer().hasPermission(getConfig().getString("NewCommand.Commands." + icmd + ".Permission")) && !e.getPlayer().hasPermission("CustomHelp.*")) {
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(color(plugin.getConfig().getString("NewCommand.Commands." + icmd + ".NoPermissionMessage")));
                    return;
                }

                e.setCancelled(true);

                for (String sendmessage : getConfig().getStringList("NewCommand.Commands." + icmd + ".Message")) {
                    // Placeholders are filled before color codes are translated; with 3 players
                    // online and a limit of 20, "{OnlinePlayers}/{MaxPlayers}" becomes "3/20".
                    e.getPlayer().sendMessage(color(sendmessage.replace("{PLAYER}", e.getPlayer().getName()).replace("{OnlinePlayers}", String.valueOf(Bukkit.getOnlinePlayers().size())).replace("{MaxPlayers}", String.valueOf(Bukkit.getMaxPlayers()))));
                }
                return;
            }
        }
    }
    /**
     * Executor for /Help. Returning false for a non-player also makes Bukkit send the command's
     * usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        if(!(sender instanceof Player))
        {
            sender.sendMessage("§cYou must be in the game");
            return false;
        }
        else
        {
            Player p = (Player) sender;
            if(args.length < 1)
            {
                // The node checked is the literal string "Help.Main.Permission", not a value read
                // from config.
                if(!p.hasPermission("Help.Main.Permission") && !p.hasPermission("CustomHelp.*"))
                {
                    p.sendMessage(color(getConfig().getString("Help.Main.NoPermissionMessage")));
                }
                else
                {
                    for(String helpmsg : getConfig().getStringList("Help.Main.Message"))
                    {
                        p.sendMessage(color(helpmsg.replace("{PLAYER}", p.getName()).replace("{OnlinePlayers}", String.valueOf(Bukkit.getOnlinePlayers().size())).replace("{MaxPlayers}", String.valueOf(Bukkit.getMaxPlayers()))));
                    }
                }
            }
            else
            {
                for(String i : (getConfig().getConfigurationSection("Help.Main.Pages.")).getKeys(false))
                {
                    // Only the first argument is compared, ignoring case, against each page's
                    // SubCommand, so "/help Rules extra" opens a page whose SubCommand is "rules";
                    // the first matching key wins and later arguments are ignored.
                    if (args[0].equalsIgnoreCase(getConfig().getString("Help.Main.Pages." + i + ".SubCommand"))) {
                        // Like the main page's node, the page's node is its config path: for key
                        // "a" the checked permission is "Help.Main.Pages.a.Permission".
                        if (!p.hasPermission("Help.Main.Pages." + i + ".Permission") && !p.hasPermission("CustomHelp.*")) {
                            p.sendMessage(color(getConfig().getString("Help.Main.Pages." + i + ".NoPermissionMessage")));
                            return true;
                        }
                        for (String pagesmessage : getConfig().getStringList("Help.Main.Pages." + i + ".Message"))
                        {
                            p.sendMessage(color(pagesmessage.replace("{PLAYER}", p.getName()).replace("{OnlinePlayers}", String.valueOf(Bukkit.getOnlinePlayers().size())).replace("{MaxPlayers}", String.valueOf(Bukkit.getMaxPlayers()))));
                        }
                        return true;
                    }
                }
            }
            // Only reached with no arguments after the main help or its denial is sent, or when no
            // page matched.
            if(args.length == 0)
            {
                return true;
            }
            else
            {
                for(String msgnoexist : getConfig().getStringList("Help.Main.PageNotExist.Message"))
                {
                    // {PageNoExist} is replaced with the argument exactly as typed, before the
                    // shared placeholders are filled.
                    p.sendMessage(color(msgnoexist.replace("{PageNoExist}", args[0]).replace("{PLAYER}", p.getName()).replace("{OnlinePlayers}", String.valueOf(Bukkit.getOnlinePlayers().size())).replace("{MaxPlayers}", String.valueOf(Bukkit.getMaxPlayers()))));
                }
            }
        }
        return true;
    }
    /**
     * Turns '&' color codes into the section-sign form the client renders, e.g. "&cHi" becomes
     * "§cHi"; both classes pass every config-sourced message through it.
     */
    public static String color(String s)
    {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
