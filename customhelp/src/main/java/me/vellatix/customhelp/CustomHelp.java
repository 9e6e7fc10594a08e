/*
 * Sets the plugin up when the server enables it. It makes sure the data folder and the default
 * YAML files exist, then parses them onto the shared PluginData object held in data. After that it
 * builds and loads the command and page registries, attaches the two command executors, registers
 * the command listener and starts metrics. setupFiles must finish before the registries load,
 * because commands and registries read help.yml and the other files through data. reloadConfig
 * re-parses the same three files and reloads the registries that already exist, so it relies on
 * onEnable having run first.
 */
package me.vellatix.customhelp;

import java.io.File;
import java.io.IOException;

import me.vellatix.customhelp.command.HelpCommand;
import me.vellatix.customhelp.listener.CommandListener;
import me.vellatix.customhelp.metrics.Metrics;
import me.vellatix.customhelp.config.CommandRegistry;
import me.vellatix.customhelp.config.PageRegistry;
import me.vellatix.customhelp.configuration.Config;
import me.vellatix.customhelp.configuration.Messages;
import me.vellatix.customhelp.util.ActionManager;
import me.vellatix.customhelp.util.MessageSender;
import me.vellatix.customhelp.util.PluginData;
import me.vellatix.customhelp.utils.CHUtils;
import me.vellatix.customhelp.utils.Files;
import me.vellatix.customhelp.utils.msg;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomHelp
  extends JavaPlugin
{
  /**
   * The object returned by PluginData.getInstance(); setupFiles stores the plugin, the three file
   * handles and the parsed configurations on it, and HelpCommand reads help.yml through data.help.
   */
  public PluginData data = PluginData.getInstance();
  
  public String pluginName;
  public String version;
  public String author;
  public String website;
  private static CustomHelp instance;
  public CommandRegistry commandRegistry;
  public PageRegistry pageRegistry;
  /**
   * Both helpers are built during field initialisation, before onEnable runs, with this plugin
   * passed in.
   */
  public MessageSender messages = new MessageSender(this);
  public ActionManager actions = new ActionManager(this);
  // Read by the older version's classes in vellatix/, which compile here but are not joined.
  public CHUtils chu;
  public msg msg;
  public Files file;
  public Messages msgs;
  public Config config;
  
  public void onEnable()
  {
    instance = this;
    
    // Files are created and parsed before the registries are built, since load() is called right
    // after and reloadConfig later repeats the same parse-then-load order.
    setupFiles(this);
    
    this.commandRegistry = new CommandRegistry(this);
    this.pageRegistry = new PageRegistry(this);
    
    this.commandRegistry.load();
    this.pageRegistry.load();
    
    registerCommands();
    registerListeners();
    startMetrics();
    
    Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c" + this.pluginName + " &ethis now enabled &7- &eVersion Using: &a" + this.version));
  }
  
  // Copies the default files into the data folder when missing and loads them
  private void setupFiles(Plugin plugin)
  {
    this.data.plugin = plugin;
    // mkdir creates only the last directory level; the server normally provides the parent plugins
    // folder.
    if (!plugin.getDataFolder().exists()) {
      plugin.getDataFolder().mkdir();
    }
    // A handle already set on data is reused, and saveResource with replace false copies the
    // bundled default only when the file is absent, so edited files are kept.
    if (this.data.configFile == null) {
      this.data.configFile = new File(this.data.plugin.getDataFolder(), "config.yml");
    }
    if (!this.data.configFile.exists()) {
      this.data.plugin.saveResource("config.yml", false);
    }
    if (this.data.helpFile == null) {
      this.data.helpFile = new File(this.data.plugin.getDataFolder(), "help.yml");
    }
    if (!this.data.helpFile.exists()) {
      this.data.plugin.saveResource("help.yml", false);
    }
    if (this.data.commandsFile == null) {
      this.data.commandsFile = new File(this.data.plugin.getDataFolder(), "commands.yml");
    }
    if (!this.data.commandsFile.exists()) {
      this.data.plugin.saveResource("commands.yml", false);
    }
    // placeholders.yml is copied only if PlaceholderAPI is enabled at this moment, and it is not
    // parsed here.
    if (Bukkit.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI"))
    {
      if (this.data.placeholdersFile == null) {
        this.data.placeholdersFile = new File(this.data.plugin.getDataFolder(), "placeholders.yml");
      }
      if (!this.data.placeholdersFile.exists()) {
        this.data.plugin.saveResource("placeholders.yml", false);
      }
    }
    // From here the three handles point at the same paths again, and a file still missing after
    // the copy step is created empty.
    this.data.configFile = new File(plugin.getDataFolder(), "config.yml");
    this.data.helpFile = new File(plugin.getDataFolder(), "help.yml");
    this.data.commandsFile = new File(plugin.getDataFolder(), "commands.yml");
    if (!this.data.configFile.exists()) {
      try
      {
        this.data.configFile.createNewFile();
      }
      catch (IOException e) {}
    }
    if (!this.data.helpFile.exists()) {
      try
      {
        this.data.helpFile.createNewFile();
      }
      catch (IOException e) {}
    }
    if (!this.data.commandsFile.exists()) {
      try
      {
        this.data.commandsFile.createNewFile();
      }
      catch (IOException e) {}
    }
    // An empty or missing file gives an empty configuration, so later lookups return defaults
    // rather than stopping the load.
    this.data.config = YamlConfiguration.loadConfiguration(this.data.configFile);
    this.data.help = YamlConfiguration.loadConfiguration(this.data.helpFile);
    this.data.commandsConfig = YamlConfiguration.loadConfiguration(this.data.commandsFile);
  }
  
  private void registerCommands()
  {
    // Both names must be declared in plugin.yml, or getCommand returns null.
    getCommand("CustomHelp").setExecutor(new CustomHelpCommand(this));
    getCommand("Help").setExecutor(new HelpCommand(this));
  }
  
  private void registerListeners()
  {
    PluginManager pm = getServer().getPluginManager();
    pm.registerEvents(new CommandListener(this), this);
  }
  
  /**
   * Repeats the start-up sequence with new registry objects, unlike reloadConfig, which reloads
   * the existing ones.
   */
  private void loadConfigFiles()
  {
    setupFiles(this);
    
    this.commandRegistry = new CommandRegistry(this);
    this.pageRegistry = new PageRegistry(this);
    
    this.commandRegistry.load();
    this.pageRegistry.load();
  }
  
  /**
   * Overrides JavaPlugin.reloadConfig, so the standard getConfig() is not refreshed here; instead
   * the three files are read again through the handles setupFiles left on data.
   */
  public void reloadConfig()
  {
    this.data.config = YamlConfiguration.loadConfiguration(this.data.configFile);
    this.data.help = YamlConfiguration.loadConfiguration(this.data.helpFile);
    this.data.commandsConfig = YamlConfiguration.loadConfiguration(this.data.commandsFile);
    
    this.commandRegistry.load();
    this.pageRegistry.load();
  }
  
  /**
   * An IOException from creating or starting Metrics is caught, so metrics failing does not stop
   * the plugin from enabling.
   */
  private void startMetrics()
  {
    try
    {
      Metrics metrics = new Metrics(this);
      metrics.start();
    }
    catch (IOException e)
    {
      getLogger();
    }
  }
}
