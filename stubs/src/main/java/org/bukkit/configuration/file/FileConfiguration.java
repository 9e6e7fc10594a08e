package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Stand-in for the Bukkit API's file configuration: a configuration that can be written to a file.
 */
public abstract class FileConfiguration extends ConfigurationSection
{
    private final Options options = new Options();

    public abstract String saveToString();

    public void save(File file) throws IOException
    {
        // Unlike Bukkit, parent folders are not created first.
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public Options options()
    {
        return options;
    }

    /** The configuration's options. */
    public static final class Options
    {
        /** The stand-in keeps no defaults, so there are none to copy. */
        public Options copyDefaults(boolean value)
        {
            return this;
        }
    }
}
