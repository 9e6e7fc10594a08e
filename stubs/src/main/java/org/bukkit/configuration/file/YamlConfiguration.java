package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Stand-in for the Bukkit API's YAML configuration, parsed and written with SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration
{
    /** The file's configuration; empty, with the cause printed, when it can't be read or parsed. */
    public static YamlConfiguration loadConfiguration(File file)
    {
        try (Reader reader = Files.newBufferedReader(file.toPath()))
        {
            return loadConfiguration(reader);
        }
        catch (IOException | YAMLException e)
        {
            System.err.println("Cannot load " + file + ": " + e);
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader)
    {
        YamlConfiguration configuration = new YamlConfiguration();
        // Parse errors are thrown here; Bukkit logs them and returns an empty configuration.
        Object root = new Yaml().load(reader);
        if (root instanceof Map)
        {
            configuration.load((Map<?, ?>) root);
        }
        return configuration;
    }

    @Override
    public String saveToString()
    {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(toMap());
    }
}
