/*
 * Fills text placeholders, dispatches typed action lines, formats durations and tracks per-player
 * cooldowns. replacePlaceholders depends on the date pattern held by the plugin's PageRegistry,
 * and runAction reads the PLAYER:, OP:, CONSOLE: and BROADCAST: prefixes that CommandListener
 * keeps on each line. Cooldowns live in one in-memory map of finish times in epoch seconds.
 * hasCooldown drops an entry once its time has passed, and getRemainingCooldown builds on
 * hasCooldown.
 */
package me.vellatix.customhelp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import me.clip.placeholderapi.PlaceholderAPI;
import me.vellatix.customhelp.CustomHelp;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public final class ActionManager
{
    private CustomHelp plugin;

    /**
     * Key is the player's UUID text followed directly by the section key; value is the epoch
     * second when the cooldown ends.
     */
    private HashMap<String, Integer> cooldowns = new HashMap<>();

    //
    // Constructor.
    //

    public ActionManager(CustomHelp plugin)
    {
        this.plugin = plugin;
    }

    //
    // Methods.
    //

    public final String replacePlaceholders(final Player player, String text)
    {
        // A new formatter is built on every call, so a changed date pattern takes effect on the
        // next call.
        final SimpleDateFormat format = new SimpleDateFormat(plugin.pageRegistry.dateFormat);
        final Date now = new Date();
        if (text.contains("{PLAYER_NAME}"))
        {
            text = text.replace("{PLAYER_NAME}", player.getName());
        }
        if (text.contains("{PLAYER_NICK}"))
        {
            text = text.replace("{PLAYER_NICK}", player.getDisplayName());
        }
        if (text.contains("{TODAY_IS}"))
        {
            text = text.replace("{TODAY_IS}", format.format(now));
        }
        // PlaceholderAPI runs last, after the built-in tokens, and only when that plugin is
        // enabled.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
        {
            text = PlaceholderAPI.setPlaceholders(player, text);
        }
        return text;
    }

    /**
     * Each branch strips its prefix first with and then without a trailing space, so "PLAYER:
     * spawn" and "PLAYER:spawn" both run "spawn".
     */
    public static void runAction(Player player, String action)
    {
        if (action.startsWith("PLAYER:"))
        {
            action = action.replaceFirst("PLAYER: ", "");
            action = action.replaceFirst("PLAYER:", "");
            player.performCommand(action);
            return;
        }
        if (action.startsWith("OP:"))
        {
            action = action.replaceFirst("OP: ", "");
            action = action.replaceFirst("OP:", "");
            // An operator runs the command directly; anyone else gets op for the call and loses it
            // in finally, even if the command throws.
            if (player.isOp())
            {
                player.performCommand(action);
                return;
            }
            player.setOp(true);
            try
            {
                player.performCommand(action);
            }
            finally
            {
                player.setOp(false);
            }
            return;
        }
        if (action.startsWith("CONSOLE:"))
        {
            action = action.replaceFirst("CONSOLE: ", "");
            action = action.replaceFirst("CONSOLE:", "");
            // Console commands run with console rights, not the player's.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), action);
            return;
        }
        if (action.startsWith("BROADCAST:"))
        {
            action = action.replaceFirst("BROADCAST: ", "");
            action = action.replaceFirst("BROADCAST:", "");
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', action));
            return;
        }
        // Untyped text reaches only this player.
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', action));
    }

    /**
     * Splits seconds into units: 90 gives "1m 30s", 3725 gives 62 minutes with 5 seconds left and
     * so "1h 2m 5s", and 90061 gives "1d 1h 1m 1s". Zero parts are left out, so 3600 gives "1h".
     */
    public static String formatTime(int seconds)
    {
        if (seconds < 60) // Seconds
        {
            return seconds + "s";
        }
        // secondsLeft is the remainder under a minute and is appended in every branch below.
        int minutes = seconds / 60;
        int secondsOfMinutes = minutes * 60;
        int secondsLeft = seconds - secondsOfMinutes;
        if (minutes < 60) // Minutes
        {
            if (secondsLeft > 0)
            {
                return minutes + "m " + secondsLeft + "s";
            }
            return minutes + "m";
        }
        if (minutes < 1440) // Hours
        {
            int hours = minutes / 60;
            String time = hours + "h";
            int inMins = hours * 60;
            int leftOver = minutes - inMins;
            if (leftOver > 0)
            {
                time = time + " " + leftOver + "m";
            }
            if (secondsLeft > 0)
            {
                time = time + " " + secondsLeft + "s";
            }
            return time;
        }
        // Days
        int days = minutes / 1440;
        String time = days + "d";
        int inMins = days * 1440;
        int leftOver = minutes - inMins;
        if (leftOver > 0)
        {
            if (leftOver < 60)
            {
                time = time + " " + leftOver + "m";
            }
            else
            {
                int hours = leftOver / 60;
                time = time + " " + hours + "h";
                int hoursInMins = hours * 60;
                int minsLeft = leftOver - hoursInMins;
                if (minsLeft > 0)
                {
                    time += " " + minsLeft + "m";
                }
            }
        }
        if (secondsLeft > 0)
        {
            time = time + " " + secondsLeft + "s";
        }
        return time;
    }

    public final void setCooldown(Player player, String key, int time)
    {
        // The clock is read as whole seconds since the epoch cast to int, and time is added as
        // seconds.
        final int now = (int) (System.currentTimeMillis() / 1000);
        final int finish = now + time;
        cooldowns.put(player.getUniqueId() + key, finish);
    }

    public final void removeCooldown(Player player, String key)
    {
        if (cooldowns.containsKey(player.getUniqueId() + key))
        {
            cooldowns.remove(player.getUniqueId() + key);
        }
    }

    public final boolean hasCooldown(Player player, String key)
    {
        if (!cooldowns.containsKey(player.getUniqueId() + key))
        {
            return false;
        }
        // An entry at or before the current second counts as expired and is removed here.
        if (cooldowns.get(player.getUniqueId() + key) <= (int) (System.currentTimeMillis() / 1000))
        {
            removeCooldown(player, key);
            return false;
        }
        return true;
    }

    public final int getRemainingCooldown(Player player, String key)
    {
        if (!hasCooldown(player, key))
        {
            return 0;
        }
        // hasCooldown has already confirmed an unexpired entry, so the difference is the seconds
        // remaining.
        final int now = (int) (System.currentTimeMillis() / 1000);
        return cooldowns.get(player.getUniqueId() + key) - now;
    }
}
