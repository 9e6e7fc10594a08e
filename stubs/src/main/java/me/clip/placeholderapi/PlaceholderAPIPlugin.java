package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for PlaceholderAPI's plug-in class: it counts as enabled only while its jar is in plugins/.
 */
public final class PlaceholderAPIPlugin extends JavaPlugin
{
}
