/*
 * Main plugin class that wires up both commands and the chat listener, then serves config-driven
 * help pages through the Help command. On enable, CustomHelpCMD handles CustomHelp, CHChat
 * intercepts custom commands, and this class runs Help itself. It copies placeholders.yml only
 * when PlaceholderAPI is active, and it writes the default config. For each help line, {PLAYER} is
 * replaced first, then PlaceholderAPI expands placeholders when it is enabled, then & colour codes
 * are translated. Config is read on every call, so a reload through CustomHelpCMD takes effect at
 * once.
 */
package me.vellatix.customhelp;

import java.io.File;

import me.clip.placeholderapi.PlaceholderAPI;
import me.vellatix.customhelp.listeners.CHChat;
import me.vellatix.customhelp.utils.msg;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomHelp extends JavaPlugin {

	/**
	 * Static instance, null until onEnable runs.
	 */
	public static CustomHelp plugin;
	
	/**
	 * Created lazily in saveDefaultPlaceholders and points at placeholders.yml inside the data
	 * folder.
	 */
	File placeholdersFile = null;
	
	@Override
	public void onEnable() {
		
		// Static handle set before anything else so helpers such as saveDefaultPlaceholders() can use
		// it during enable.
		plugin = this;
		
		//commands
		this.getCommand("CustomHelp").setExecutor(new CustomHelpCMD(this));
		
		//chat event for newcommand
		getServer().getPluginManager().registerEvents(new CHChat(this), this);
		
		//command
		getCommand("Help").setExecutor(this);
		
		//placeholders initialize
		if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			
			Bukkit.getConsoleSender().sendMessage("§cCustomHelp with PlaceholderAPI §ethis now enabled §7- §eVersion Using:§b " + this.getDescription().getVersion());
			// The placeholders file is written only if PlaceholderAPI is already enabled when this
			// plugin enables.
			saveDefaultPlaceholders();
			
		} else {
			
			Bukkit.getConsoleSender().sendMessage("§cCustomHelp §ethis now enabled §7- §eVersion Using:§b " + this.getDescription().getVersion());
		}
		
		//config
		getConfig().options().copyDefaults(true);
		// Writes the bundled config.yml only when none exists yet, so a server owner's edits
		// survive a restart.
		saveDefaultConfig();
	}
	
	public void saveDefaultPlaceholders() {
		
		// Resolved once and then reused on later calls.
		if (this.placeholdersFile == null) this.placeholdersFile = new File(this.getDataFolder(), "placeholders.yml");

	    if (!this.placeholdersFile.exists()) {

	        // Passing false tells saveResource not to overwrite, although the exists check already
	        // skips this case.
	        plugin.saveResource("placeholders.yml", false);

	    }

	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
				
		//player
		if (!(sender instanceof Player)) {

			sender.sendMessage("§cYou must be in the game");
			// Returning false makes Bukkit also show the command's usage text.
			return false;
		}

		//command help
		Player p = (Player)sender;
		
		// The else below belongs to the inner permission check, so the no-permission message is
		// sent only when there are no arguments and the player lacks both permissions.
		if (args.length < 1) 
			if (p.hasPermission("Help.Main.Permission") || p.hasPermission("CustomHelp.*")) {
			
			for (String helpmsg : getConfig().getStringList("Help.Main.Message")) {
				
				// Placeholders are expanded before colour translation, so & codes returned by
				// PlaceholderAPI also get coloured.
				helpmsg = helpmsg.replace("{PLAYER}", p.getName());
				
				//placeholders
				if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
		            
		        	helpmsg = PlaceholderAPI.setPlaceholders(p, helpmsg);
		        }
				
				p.sendMessage(msg.color(helpmsg));
			}
			
		} else p.sendMessage(msg.color(getConfig().getString("Help.Main.NoPermissionMessage")));
		
			
		//command help pages
		if (args.length >= 1) {
			
			// Each key under Help.Main.Pages is one page, and the first page whose SubCommand
			// equals args[0] ignoring case is shown; for example, "/help rules" matches a page
			// whose SubCommand is "Rules".
			for (String i : getConfig().getConfigurationSection("Help.Main.Pages.").getKeys(false)) {
			
				if (args[0].equalsIgnoreCase(getConfig().getString("Help.Main.Pages." + i + ".SubCommand"))) {
				
					// The permission node is built from the page key itself; key staff gives
					// Help.Main.Pages.staff.Permission.
					if (p.hasPermission("Help.Main.Pages." + i + ".Permission") || p.hasPermission("CustomHelp.*")) {	
					
						for (String pagesmessage : getConfig().getStringList("Help.Main.Pages." + i + ".Message")) {
							
							pagesmessage = pagesmessage.replace("{PLAYER}", p.getName());
							
							//placeholders
							if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
					            
					        	pagesmessage = PlaceholderAPI.setPlaceholders(p, pagesmessage);
					        }
							
					        p.sendMessage(msg.color(pagesmessage));
						}
					} else p.sendMessage(msg.color(getConfig().getString("Help.Main.Pages." + i + ".NoPermissionMessage")));
					
					// Returns on the first match, so the PageNotExist lines are skipped and later
					// pages are not checked.
					return true;
				}
			}

			//no exist page
			for (String msgnoexist : getConfig().getStringList("Help.Main.PageNotExist.Message")) {
			
				msgnoexist = msgnoexist.replace("{PLAYER}", p.getName());
				// {PageNoExist} receives the first argument exactly as typed.
				msgnoexist = msgnoexist.replace("{PageNoExist}", args[0]);
				
				//placeholders
				if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
		            
		        	msgnoexist = PlaceholderAPI.setPlaceholders(p, msgnoexist);
		        }
				
		        p.sendMessage(msg.color(msgnoexist));
			}
			// Returning true here and below suppresses Bukkit's usage message.
			return true;
		}

		return true;
	}

}
