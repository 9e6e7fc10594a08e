/*
 * Keeps one shared instance that creates the plugin data folder and loads config.yml, help.yml and
 * commands.yml as YAML configurations. setup must run first: the save and default methods use the
 * plugin stored there, and the getters return null until it runs. Missing files are copied from
 * the plugin's bundled resources, with placeholders.yml copied only when PlaceholderAPI is
 * enabled. The get, save and reload methods for each file work on the configuration and File
 * fields that setup fills in.
 */
package me.vellatix.customhelp.utils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Files {
	private Files() {};
	/**
	 * Created at class load; the private constructor leaves getInstance as the only way to reach
	 * it.
	 */
	static Files instance = new Files();
	Plugin p;

	private FileConfiguration Config;
	private File ConfigFile;
	private FileConfiguration Help;
	private File HelpFile;
	private FileConfiguration Commands;
	private File CommandsFile;
	private File placeholdersFile; 

	public static Files getInstance() {
		return instance;
	}

	public void setup(Plugin p) {
		this.p = p;
		if (!p.getDataFolder().exists()) {
			// mkdir creates only the last folder, so the parent must already exist.
			p.getDataFolder().mkdir();
		}
		saveDefaultConfig();
		saveDefaultHelp();
		saveDefaultCommands();
		if(Bukkit.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) { 
			saveDefaultPlaceholders();
		}
		ConfigFile = new File(p.getDataFolder(), "config.yml");
		HelpFile = new File(p.getDataFolder(), "help.yml");
		CommandsFile = new File(p.getDataFolder(), "commands.yml");
		// These checks create an empty file only if copying the resource left none, and an
		// IOException is ignored.
		if (!ConfigFile.exists()) {
			try {
				ConfigFile.createNewFile();
			} catch (IOException e) {
			}
		}
		
		if (!HelpFile.exists()) {
			try {
				HelpFile.createNewFile();
			} catch (IOException e) {
			}
		}

		if (!CommandsFile.exists()) {
			try {
				CommandsFile.createNewFile();
			} catch (IOException e) {
			}
		}
		
		// Loading comes after the files exist, and an empty file loads as an empty configuration.
		Config = YamlConfiguration.loadConfiguration(ConfigFile);
		Help = YamlConfiguration.loadConfiguration(HelpFile);
		Commands = YamlConfiguration.loadConfiguration(CommandsFile);
	}

	// Config
	public FileConfiguration getConfig() {
		return Config;
	}

	public void saveConfig() {
		try {
			// Write errors are logged at SEVERE instead of thrown.
			Config.save(ConfigFile);
		} catch (IOException e) {
			p.getLogger().log(Level.SEVERE, "Could not save " + ConfigFile, e);
		}
	}

	public void saveDefaultConfig() {
		// The null check is needed because setup calls this before it assigns ConfigFile.
		if (this.ConfigFile == null) {
			this.ConfigFile = new File(p.getDataFolder(), "config.yml");
		}
		if (!this.ConfigFile.exists()) {
			// Copies the bundled config.yml out of the plugin jar only when no file exists yet.
			p.saveResource("config.yml", false);
		}
	}

	public void reloadConfig() {
		Config = YamlConfiguration.loadConfiguration(ConfigFile);
	}

	// Help
	public FileConfiguration getHelp() {
		return Help;
	}

	public void saveHelp() {
		try {
			Help.save(HelpFile);
		} catch (IOException e) {
			p.getLogger().log(Level.SEVERE, "Could not save " + HelpFile, e);
		}
	}

	public void saveDefaultHelp() {
		if (this.HelpFile == null) {
			this.HelpFile = new File(p.getDataFolder(), "help.yml");
		}
		if (!this.HelpFile.exists()) {
			p.saveResource("help.yml", false);
		}
	}

	public void reloadHelp() {
		// Replaces the held configuration with a fresh read of help.yml; only later calls to
		// getHelp return the new one.
		Help = YamlConfiguration.loadConfiguration(HelpFile);
	}

	// Commands.yml
	public FileConfiguration getCommands() {
		return Commands;
	}

	public void saveCommands() {
		try {
			Commands.save(CommandsFile);
		} catch (IOException e) {
			p.getLogger().log(Level.SEVERE, "Could not save " + CommandsFile, e);
		}
	}

	public void saveDefaultCommands() {
		if (this.CommandsFile == null) {
			this.CommandsFile = new File(p.getDataFolder(), "commands.yml");
		}
		if (!this.CommandsFile.exists()) {
			p.saveResource("commands.yml", false);
		}
	}

	public void reloadCommands() {
		Commands = YamlConfiguration.loadConfiguration(CommandsFile);
	}

	public void saveDefaultPlaceholders() {
		// Only the default file is written; no configuration is loaded or kept for
		// placeholders.yml.
		if (this.placeholdersFile == null) {
			this.placeholdersFile = new File(p.getDataFolder(), "placeholders.yml");
		}
		if (!this.placeholdersFile.exists()) {
			p.saveResource("placeholders.yml", false);
		} 
	}
}
