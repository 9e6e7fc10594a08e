/*
 * Holds the prefix and the no-permission and config-reloaded messages, starting from built-in
 * colour-coded defaults that load replaces from the main config.
 */
package me.vellatix.customhelp.config;

import me.vellatix.customhelp.CustomHelp;

import org.bukkit.configuration.file.FileConfiguration;

public final class CommandRegistry
{
    private CustomHelp plugin;

    //
    // Variables.
    //

    public String prefix = "&7[&cCustomHelp&7]:";
    public String noPermissionMessage = "&cYou don't have permission.";
    public String configReloadedMessage = "&aConfig reloaded";

    //
    // Constructor.
    //

    public CommandRegistry(CustomHelp plugin)
    {
        this.plugin = plugin;
    }

    //
    // Methods.
    //

    public final void load()
    {
        // load reads plugin.data.config, so that config must be loaded first; each field then
        // takes whatever getString returns for its key.
        final FileConfiguration config = plugin.data.config;
        prefix = config.getString("Prefix.Prefix");
        noPermissionMessage = config.getString("NoPermission");
        configReloadedMessage = config.getString("ConfigReload");
    }
}
