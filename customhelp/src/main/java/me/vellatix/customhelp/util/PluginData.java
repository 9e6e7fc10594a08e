/*
 * Keeps the plugin's config, help and commands YAML files and their loaded configurations in one
 * eagerly created shared instance. init makes the data folder and copies each missing bundled
 * default file. It then falls back to an empty file for any that is still absent, and loads all
 * three. The remaining methods each handle one file: save writes the in-memory configuration back,
 * create repeats the copy-if-missing step, and reload reads the file into a new configuration
 * object.
 */
package me.vellatix.customhelp.util;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public final class PluginData
{
    private PluginData()
    {
    }

    /**
     * Created once when the class loads; getInstance always returns this object.
     */
    private static PluginData instance = new PluginData();

    public Plugin plugin;
    public FileConfiguration config;
    public File configFile;
    public FileConfiguration help;
    public File helpFile;
    public FileConfiguration commandsConfig;
    public File commandsFile;
    /**
     * Only set when PlaceholderAPI is enabled, and never loaded into a configuration here.
     */
    public File placeholdersFile;

    public static PluginData getInstance()
    {
        return instance;
    }

    private void init(Plugin plugin)
    {
        this.plugin = plugin;
        // The folder must exist before saveResource or createNewFile write into it.
        if (!plugin.getDataFolder().exists())
        {
            plugin.getDataFolder().mkdir();
        }
        if (configFile == null)
        {
            configFile = new File(plugin.getDataFolder(), "config.yml");
        }
        // With replace false, saveResource leaves an existing file untouched, so user edits
        // survive.
        if (!configFile.exists())
        {
            plugin.saveResource("config.yml", false);
        }
        if (helpFile == null)
        {
            helpFile = new File(plugin.getDataFolder(), "help.yml");
        }
        if (!helpFile.exists())
        {
            plugin.saveResource("help.yml", false);
        }
        if (commandsFile == null)
        {
            commandsFile = new File(plugin.getDataFolder(), "commands.yml");
        }
        if (!commandsFile.exists())
        {
            plugin.saveResource("commands.yml", false);
        }
        // placeholders.yml is only copied out when PlaceholderAPI is enabled at the time init
        // runs.
        if (Bukkit.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI"))
        {
            if (placeholdersFile == null)
            {
                placeholdersFile = new File(plugin.getDataFolder(), "placeholders.yml");
            }
            if (!placeholdersFile.exists())
            {
                plugin.saveResource("placeholders.yml", false);
            }
        }
        // These reassignments point the three fields at the data-folder paths whatever they held
        // before.
        configFile = new File(plugin.getDataFolder(), "config.yml");
        helpFile = new File(plugin.getDataFolder(), "help.yml");
        commandsFile = new File(plugin.getDataFolder(), "commands.yml");
        // Creating an empty file gives loadConfiguration something to read; if creation throws
        // IOException the file stays absent.
        if (!configFile.exists())
        {
            try
            {
                configFile.createNewFile();
            }
            catch (final IOException e)
            {
            }
        }
        if (!helpFile.exists())
        {
            try
            {
                helpFile.createNewFile();
            }
            catch (final IOException e)
            {
            }
        }
        if (!commandsFile.exists())
        {
            try
            {
                commandsFile.createNewFile();
            }
            catch (final IOException e)
            {
            }
        }
        // Loading replaces any earlier configuration objects, so init should run before anything
        // reads config, help or commandsConfig.
        config = YamlConfiguration.loadConfiguration(configFile);
        help = YamlConfiguration.loadConfiguration(helpFile);
        commandsConfig = YamlConfiguration.loadConfiguration(commandsFile);
    }


    private FileConfiguration getConfig()
    {
        return config;
    }

    private void saveConfig()
    {
        try
        {
            // A failed save is logged at SEVERE with the file path and the exception rather than
            // thrown.
            config.save(configFile);
        }
        catch (final IOException e)
        {
            plugin.getLogger().log(Level.SEVERE, "Could not save " + configFile, e);
        }
    }

    /**
     * Repeats init's copy step for config.yml alone and needs plugin to be set, so init must have
     * run first.
     */
    private void createConfigFile()
    {
        if (configFile == null)
        {
            configFile = new File(plugin.getDataFolder(), "config.yml");
        }
        if (!configFile.exists())
        {
            plugin.saveResource("config.yml", false);
        }
    }

    private void reloadConfig()
    {
        // A new object is assigned, so code still holding the old FileConfiguration keeps the old
        // values.
        config = YamlConfiguration.loadConfiguration(configFile);
    }


    private FileConfiguration getHelpConfig()
    {
        return help;
    }

    private void saveHelpConfig()
    {
        try
        {
            help.save(helpFile);
        }
        catch (final IOException e)
        {
            plugin.getLogger().log(Level.SEVERE, "Could not save " + helpFile, e);
        }
    }

    private void createHelpFile()
    {
        if (helpFile == null)
        {
            helpFile = new File(plugin.getDataFolder(), "help.yml");
        }
        if (!helpFile.exists())
        {
            plugin.saveResource("help.yml", false);
        }
    }

    private void reloadHelpConfig()
    {
        help = YamlConfiguration.loadConfiguration(helpFile);
    }


    private FileConfiguration getCommandsConfig()
    {
        return commandsConfig;
    }

    private void saveCommandsConfig()
    {
        try
        {
            commandsConfig.save(commandsFile);
        }
        catch (final IOException e)
        {
            plugin.getLogger().log(Level.SEVERE, "Could not save " + commandsFile, e);
        }
    }

    private void createCommandsFile()
    {
        if (commandsFile == null)
        {
            commandsFile = new File(plugin.getDataFolder(), "commands.yml");
        }
        if (!commandsFile.exists())
        {
            plugin.saveResource("commands.yml", false);
        }
    }

    private void reloadCommandsConfig()
    {
        commandsConfig = YamlConfiguration.loadConfiguration(commandsFile);
    }


    private void createPlaceholdersFile()
    {
        if (placeholdersFile == null)
        {
            placeholdersFile = new File(plugin.getDataFolder(), "placeholders.yml");
        }
        if (!placeholdersFile.exists())
        {
            plugin.saveResource("placeholders.yml", false);
        }
    }
}
