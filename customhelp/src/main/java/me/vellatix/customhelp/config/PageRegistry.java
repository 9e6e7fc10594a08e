/*
 * Holds the date pattern and the prefix switch, starting from defaults that load overwrites from
 * the main config.
 */
package me.vellatix.customhelp.config;

import me.vellatix.customhelp.CustomHelp;

import org.bukkit.configuration.file.FileConfiguration;

public final class PageRegistry
{
    private CustomHelp plugin;

    //
    // Variables.
    //

    public boolean prefixEnabled = true;
    public String dateFormat = "MM/dd/yy HH:mm:ss";

    //
    // Constructor.
    //

    public PageRegistry(CustomHelp plugin)
    {
        this.plugin = plugin;
    }

    //
    // Methods.
    //

    public final void load()
    {
        final FileConfiguration config = plugin.data.config;
        // The pattern goes to SimpleDateFormat in ActionManager.replacePlaceholders, and
        // prefixEnabled decides whether MessageSender.sendMessage puts the prefix first.
        dateFormat = config.getString("DataFormat");
        prefixEnabled = config.getBoolean("Prefix.Enable");
    }
}
