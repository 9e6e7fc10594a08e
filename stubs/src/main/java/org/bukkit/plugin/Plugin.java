package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

/**
 * Stand-in for the Bukkit API's plug-in.
 */
public interface Plugin
{
    String getName();

    File getDataFolder();

    void saveResource(String resourcePath, boolean replace);

    Logger getLogger();

    void onEnable();
}
