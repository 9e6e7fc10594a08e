/*
 * Calls go to the last server set; a second setServer replaces it here, while Bukkit throws.
 */
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the Bukkit API's static access point: it hands each call on to the running stand-in
 * {@link Server}.
 */
public final class Bukkit
{
    private static Server server;

    private Bukkit()
    {
    }

    public static Server getServer()
    {
        return server;
    }

    public static void setServer(Server server)
    {
        Bukkit.server = server;
    }

    public static CommandSender getConsoleSender()
    {
        return server.getConsoleSender();
    }

    public static PluginManager getPluginManager()
    {
        return server.getPluginManager();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine)
    {
        return server.dispatchCommand(sender, commandLine);
    }

    public static int broadcastMessage(String message)
    {
        return server.broadcastMessage(message);
    }

    public static Collection<Player> getOnlinePlayers()
    {
        return server.getOnlinePlayers();
    }

    public static int getMaxPlayers()
    {
        return server.getMaxPlayers();
    }
}
