/*
 * Executor for the CustomHelp admin command, dispatching on the first argument, which is matched
 * case-insensitively. With no argument, it lists the subcommands to senders holding CustomHelp,
 * CustomHelp.Help or CustomHelp.*. Plugin/About shows version info to anyone. Reload/RL re-reads
 * config.yml for senders with CustomHelp.Reload, CustomHelp.RL or the wildcard. Any other argument
 * gets an invalid-argument reply behind the same permissions as the bare command. Denials use the
 * NoPermission text from config.
 */
package me.vellatix.customhelp;

import me.vellatix.customhelp.utils.msg;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CustomHelpCMD implements CommandExecutor{
	
	/**
	 * Plugin instance, used to read config, reload it and get the plugin version.
	 */
	private final CustomHelp ch;
	
	public CustomHelpCMD(CustomHelp ch) {
	
		this.ch = ch;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (args.length < 1) {
			
			if (!sender.hasPermission("CustomHelp") && !sender.hasPermission("CustomHelp.Help") && !sender.hasPermission("CustomHelp.*")) {
				
				sender.sendMessage(msg.color(this.ch.getConfig().getString("NoPermission")));
				return true;
			}
			
			msg.send(sender, "&a---------------------------");
			msg.send(sender, "&f&l           Commands");
			msg.sendHelpEntry(sender, "", "CH", "Main command");
			msg.sendHelpEntry(sender, "Reload", "RL", "Reload config file");
			msg.sendHelpEntry(sender, "Plugin", "About", "Plugin info");
			msg.send(sender, "");
			msg.send(sender, "&a---------------------------");
			return true;

		} else {

			// Info is shown without any permission check.
			if (args[0].equalsIgnoreCase("Plugin") || args[0].equalsIgnoreCase("About")) {
				
				msg.send(sender, "&a-------------------------------------");
				msg.send(sender, "&f&l              CustomHelp");
				msg.send(sender, "Version of plugin: &a" + this.ch.getDescription().getVersion());
				msg.send(sender, "Website: &7http://sample-author.example");
				msg.send(sender, "Author: &7SampleAuthor");
				msg.send(sender, "");
				msg.send(sender, "&a-------------------------------------");
				return true;

			} else if (args[0].equalsIgnoreCase("Reload") || args[0].equalsIgnoreCase("RL")) {
				
				if(!sender.hasPermission("CustomHelp.Reload") && !sender.hasPermission("CustomHelp.RL") && !sender.hasPermission("CustomHelp.*")) {
					
					sender.sendMessage(msg.color(this.ch.getConfig().getString("NoPermission")));
					return true;
				}
				
				//reload config
				
				this.ch.reloadConfig();
				
			    // Read after the reload, so the message comes from the freshly loaded file;
			    // CustomHelp and CHChat see the new values on their next use.
			    sender.sendMessage(msg.color(this.ch.getConfig().getString("ConfigReload")));
			    return true;
				
			} else if (args.length != 0) {

				// Unknown subcommands require the same permissions as the bare command before the
				// sender is told the argument is invalid.
				if (!sender.hasPermission("CustomHelp") && !sender.hasPermission("CustomHelp.Help") && !sender.hasPermission("CustomHelp.*")) {
					
					sender.sendMessage(msg.color(this.ch.getConfig().getString("NoPermission")));
					return true;
				}
				
				msg.send(sender, "&cInvalid Argument");
				return true;
				
			} else
				return false;
		}
	}
}
