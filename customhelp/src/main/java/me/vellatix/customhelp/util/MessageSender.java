/*
 * Sends colour-translated chat to command senders, either raw, behind the configured prefix, or as
 * help lines. The constructor fills the plugin's name, version, author and website fields, so
 * sendHelpEntry shows the name set there. Prefix use reads the plugin's PageRegistry and
 * CommandRegistry at send time.
 */
package me.vellatix.customhelp.util;

import me.vellatix.customhelp.CustomHelp;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public final class MessageSender
{
    private CustomHelp plugin;

    //
    // Constructor.
    //

    public MessageSender(CustomHelp plugin)
    {
        // These fields are set on the plugin object while the sender is built, before any help
        // entry can read pluginName.
        plugin.version = "2.0.5";
        plugin.pluginName = "CustomHelp";
        plugin.author = "ExampleDev";
        plugin.website = "http://plugins.example";
        this.plugin = plugin;
    }

    //
    // Methods.
    //

    public static void sendRaw(CommandSender sender, String message)
    {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    public final void sendHelpEntry(CommandSender sender, String command, String usage, String description)
    {
        // With pluginName "CustomHelp", command "reload", usage "admin" and description "Reloads",
        // this prints "/CustomHelp reload [admin] - Reloads" in yellow, red and gray.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/" + plugin.pluginName + " " + command + " &7[&c" + usage + "&7] - &7" + description));
    }

    private static void sendHelpLine(CommandSender sender, String command, String description)
    {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/" + command + " - &7" + description));
    }

    private static void broadcastToConsole(String message)
    {
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    public final void sendMessage(CommandSender sender, String message)
    {
        // When prefixEnabled is true, the prefix and one space come before the message, and both
        // are colour-translated together.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', (plugin.pageRegistry.prefixEnabled ? (plugin.commandRegistry.prefix + " ") : "") + message));
    }

    private static String colorize(String message)
    {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    private String getPrefix()
    {
        if (plugin.pageRegistry.prefixEnabled)
        {
            return plugin.commandRegistry.prefix + " ";
        }
        return "";
    }

    private static String stripColors(String text)
    {
        return ChatColor.stripColor(text);
    }
}
