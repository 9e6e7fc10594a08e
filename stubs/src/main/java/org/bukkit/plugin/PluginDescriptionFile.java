/*
 * Reads name, version, main, softdepend and commands from plugin.yml; missing keys give null here,
 * whereas Bukkit throws InvalidDescriptionException.
 */
package org.bukkit.plugin;

import java.io.Reader;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Stand-in for the Bukkit API's plug-in description, read from a plug-in's plugin.yml.
 */
public class PluginDescriptionFile
{
    private final String name;
    private final String version;
    private final String main;
    private final List<String> softDepend;
    private final ConfigurationSection commands;

    public PluginDescriptionFile(Reader reader)
    {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(reader);
        name = yaml.getString("name");
        version = yaml.getString("version");
        main = yaml.getString("main");
        softDepend = yaml.getStringList("softdepend");
        ConfigurationSection declared = yaml.getConfigurationSection("commands");
        commands = declared != null ? declared : new YamlConfiguration();
    }

    public String getName()
    {
        return name;
    }

    public String getVersion()
    {
        return version;
    }

    public String getMain()
    {
        return main;
    }

    public List<String> getSoftDepend()
    {
        return softDepend;
    }

    /** One section a command, with its aliases and usage. */
    public ConfigurationSection getCommands()
    {
        return commands;
    }
}
