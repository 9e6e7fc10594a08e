/*
 * Loads a plug-in's main class from its jar in a loader that looks there before its parent, then
 * sets its server, description, data folder and logger.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the Bukkit API's Java plug-in: loaded from its jar with its own plugin.yml, it keeps
 * its data in plugins/&lt;name&gt; and its config.yml there.
 */
public abstract class JavaPlugin implements Plugin, CommandExecutor
{
    private Server server;
    private PluginDescriptionFile description;
    private URLClassLoader classLoader;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    /**
     * Loads the plug-in of a jar (or classes folder) in a class loader of its own that looks in the
     * jar first, so each load gets fresh classes and static state.
     */
    public static JavaPlugin load(Server server, File source) throws IOException
    {
        URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, JavaPlugin.class.getClassLoader())
        {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
            {
                synchronized (getClassLoadingLock(name))
                {
                    Class<?> type = findLoadedClass(name);
                    try
                    {
                        return type != null ? type : findClass(name);
                    }
                    catch (ClassNotFoundException e)
                    {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        URL pluginYml = loader.findResource("plugin.yml");
        if (pluginYml == null)
        {
            throw new IOException(source + " has no plugin.yml");
        }
        PluginDescriptionFile description;
        try (Reader reader = new InputStreamReader(pluginYml.openStream(), StandardCharsets.UTF_8))
        {
            description = new PluginDescriptionFile(reader);
        }
        JavaPlugin plugin;
        try
        {
            plugin = loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IOException("Cannot create " + description.getMain(), e);
        }
        plugin.server = server;
        plugin.description = description;
        plugin.classLoader = loader;
        plugin.dataFolder = new File(server.getPluginsFolder(), description.getName());
        plugin.logger = Logger.getLogger(description.getName());
        return plugin;
    }

    @Override
    public void onEnable()
    {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }

    @Override
    public String getName()
    {
        return description.getName();
    }

    public PluginDescriptionFile getDescription()
    {
        return description;
    }

    @Override
    public File getDataFolder()
    {
        return dataFolder;
    }

    public Server getServer()
    {
        return server;
    }

    @Override
    public Logger getLogger()
    {
        return logger;
    }

    public PluginCommand getCommand(String name)
    {
        // Returns whatever the server holds under this name, with no check of owner, unlike
        // Bukkit, which gives null for another plug-in's command.
        return server.getPluginCommand(name);
    }

    /** Copies a resource of the plug-in's jar into the data folder; fails when the jar lacks it. */
    @Override
    public void saveResource(String resourcePath, boolean replace)
    {
        URL resource = classLoader.findResource(resourcePath);
        if (resource == null)
        {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + getName());
        }
        File target = new File(dataFolder, resourcePath);
        // An existing file is kept silently here, whereas Bukkit also logs a warning.
        if (target.exists() && !replace)
        {
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = resource.openStream())
        {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            logger.severe("Could not save " + target + ": " + e);
        }
    }

    public FileConfiguration getConfig()
    {
        if (config == null)
        {
            // Only config.yml on disk is read; Bukkit also sets the jar's config.yml as defaults.
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveDefaultConfig()
    {
        if (!new File(dataFolder, "config.yml").exists())
        {
            saveResource("config.yml", false);
        }
    }

    public void reloadConfig()
    {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }
}
