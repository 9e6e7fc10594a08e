package me.clip.placeholderapi;

import org.bukkit.entity.Player;

/**
 * Stand-in for PlaceholderAPI, which no registry here serves: it fills the player placeholders it
 * knows and leaves other text as it is.
 */
public final class PlaceholderAPI
{
    private PlaceholderAPI()
    {
    }

    public static String setPlaceholders(Player player, String text)
    {
        return text.replace("%player_name%", player.getName()).replace("%player_displayname%", player.getDisplayName());
    }
}
