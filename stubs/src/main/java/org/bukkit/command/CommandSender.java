package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

/**
 * Stand-in for the Bukkit API's command sender; this class itself is the server console, which holds
 * every permission. Each message sent is printed as "[name] text" and kept, so a run or a test can
 * read what the sender received.
 */
public class CommandSender
{
    private final String name;
    private final List<String> messages = new ArrayList<>();

    public CommandSender(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Always true, though Bukkit denies the console a default-false node.
     */
    public boolean hasPermission(String name)
    {
        return true;
    }

    public void sendMessage(String message)
    {
        messages.add(message);
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    /** Every message this sender has received, in order. */
    public List<String> getMessages()
    {
        return messages;
    }
}
