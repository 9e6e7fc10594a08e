package me.vellatix.customhelp.metrics;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the plug-in's metrics client: the statistics server can't be reached from here, so it
 * sends nothing and only logs that metrics started.
 */
public class Metrics
{
    private final Plugin plugin;

    public Metrics(Plugin plugin) throws IOException
    {
        this.plugin = plugin;
    }

    public void start()
    {
        plugin.getLogger().info("Metrics started for " + plugin.getName());
    }
}
