package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API's event fired when a player types a command, before it runs; a
 * cancelled event keeps the command from running.
 */
public class PlayerCommandPreprocessEvent
{
    private final Player player;
    /**
     * Final here; Bukkit's event has setMessage.
     */
    private final String message;
    private boolean cancelled;

    public PlayerCommandPreprocessEvent(Player player, String message)
    {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer()
    {
        return player;
    }

    /** The line as typed, with its leading slash. */
    public String getMessage()
    {
        return message;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    public void setCancelled(boolean cancel)
    {
        cancelled = cancel;
    }
}
