/*
 * Handles the help command for players. With no argument it runs the Help.Main entry of help.yml,
 * and with an argument it looks for a Pages entry whose subcommand matches the first argument.
 * Each entry passes, in order, an optional permission check (CustomHelp.* bypasses it), then an
 * optional cooldown kept in ch.chu, and then its action lines run through runAction. When an
 * argument matches no page, the PageNotExist actions run with the argument filled in.
 */
package me.vellatix.customhelp.commands;

import java.util.List;

import me.vellatix.customhelp.CustomHelp;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class CHHelp implements CommandExecutor {

	private CustomHelp ch;
	public CHHelp(CustomHelp ch) {
		this.ch = ch;
	}

	/**
	 * The prefix test uses the raw line before placeholders are replaced, so text a placeholder
	 * inserts cannot turn a plain message into a command. page fills {PAGE_NO_EXIST} only for the
	 * not-found actions; other callers pass null and the token stays as written.
	 */
	private void runAction(Player p, String line, String page) {
		boolean typed = line.startsWith("PLAYER:") || line.startsWith("OP:") || line.startsWith("CONSOLE:") || line.startsWith("BROADCAST:");
		String text = ch.chu.replacePlaceholders(p, line);
		if (page != null) {
			text = text.replace("{PAGE_NO_EXIST}", page);
		}
		if (typed) {
			ch.chu.runAction(p, text);
		} else {
			p.sendMessage(ch.msg.color(text));
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equalsIgnoreCase("Help")) {
			// Console and command blocks get a message and no help, because every step below needs
			// a Player.
			if (!(sender instanceof Player)) {
				ch.msg.send(sender, "&cYou must be in the game");
				return false;
			}
			Player p = (Player) sender;
			if (args.length >= 1) {
			// Each page's settings are read before the match test, and the first page in key order
			// whose subcommand equals args[0], ignoring case, is handled; every path after a match
			// returns.
			for (String key : ch.file.getHelp().getConfigurationSection("Pages.").getKeys(false)) {
	            ConfigurationSection section = ch.file.getHelp().getConfigurationSection("Pages." + key);
	            String perm = section.getString("permission");
	            String subCommand = section.getString("subcommand");
	            int cooldown = section.getInt("cooldown");
	            List<String> actions = section.getStringList("actions");
	            List<String> currentCooldown = section.getStringList("currentcooldown");
	            List<String> noperm = section.getStringList("nopermission");
		      if (args[0].equalsIgnoreCase(subCommand)) {
		        if (section.contains("permission")) {
              	  // Non-short-circuit & still gives the same result as &&: access is denied only
              	  // when the player lacks both the page permission and CustomHelp.*.
              	  if (!p.hasPermission(perm) & !p.hasPermission("CustomHelp.*")) {
        				// A configured nopermission list replaces the default noperm text from
        				// Messages.
        				if(section.contains("nopermission")) {
        					for(String np : noperm) {
        						runAction(p, np, null);
        				}
        				return false;
        				} else {
        				ch.msg.send(p, ch.msgs.noperm);
        				return false;
        				}
        			}
        		}
		        // The cooldown is keyed by subcommand name, and hasCooldown drops an expired entry
		        // itself. When none is active, a new one starts before the actions run, so a
		        // cooldown of 30 blocks this page for 30 seconds from now.
		        if(section.contains("cooldown")) {
		        	if(ch.chu.hasCooldown(p, subCommand)) {
	    					if(section.contains("currentcooldown")) {
	    						for(String cc : currentCooldown) {
	    							// {COOLDOWN} gets the remaining seconds formatted, for example
	    							// 90 becomes 1m 30s.
	    							cc = cc.replace("{COOLDOWN}", ch.chu.formatTime(ch.chu.CurrentCooldown(p, subCommand)));
		    							runAction(p, cc, null);
	    						}
	    						return false;
	    					} else {
	    					  		ch.msg.send(p, "&cYou must wait another &e" + ch.chu.formatTime(ch.chu.CurrentCooldown(p, subCommand)) + " &cbefore using this");
	    					  		return false;
	    					}
	    					} else {
	    						ch.chu.removeCooldown(p, subCommand);
	    						ch.chu.addCooldown(p, subCommand, cooldown);
	    					}
	    				}
		        for (String ac : actions) {
		          runAction(p, ac, null);
		        }
		        return true;
		      }
		    }
			} else {
			// The main help uses the same permission, cooldown and action steps as a page, read
			// from Help.Main, with the fixed cooldown key help.
			if (ch.file.getHelp().getConfigurationSection("Help.Main").contains("permission")) {
			String perm = ch.file.getHelp().getString("Help.Main.permission");
	    	  if (!p.hasPermission(perm) & !p.hasPermission("CustomHelp.*")) {
				if(ch.file.getHelp().getConfigurationSection("Help.Main").contains("nopermission")) {
					for(String noperm : ch.file.getHelp().getStringList("Help.Main.nopermission")) {
					runAction(p, noperm, null);
				}
				return false;
				} else {
				ch.msg.send(p, ch.msgs.noperm);
				return false;
				}
			}
			}
			if (ch.file.getHelp().getConfigurationSection("Help.Main").contains("cooldown")) {
				if(ch.chu.hasCooldown(p, "help")) {
					if(ch.file.getHelp().getConfigurationSection("Help.Main").contains("currentcooldown")) {
						for(String cc : ch.file.getHelp().getStringList("Help.Main.currentcooldown")) {
							cc = cc.replace("{COOLDOWN}", ch.chu.formatTime(ch.chu.CurrentCooldown(p, "help")));
								runAction(p, cc, null);
						}
						return false;
					} else {
					  		ch.msg.send(p, "&cYou must wait another &e" + ch.chu.formatTime(ch.chu.CurrentCooldown(p, "help")) + " &cbefore using this");
					  		return false;
					}
					} else {
						ch.chu.removeCooldown(p, "help");
						ch.chu.addCooldown(p, "help", ch.file.getHelp().getInt("Help.Main.cooldown"));
					}
				}
			// Actions are optional here; with none the command still returns true.
			if (ch.file.getHelp().getConfigurationSection("Help.Main").contains("actions")) {
			List<String> actions = ch.file.getHelp().getStringList("Help.Main.actions");
				for (String ac : actions) {
				runAction(p, ac, null);
				}
			}
			}
		   // Reached only when an argument was given and no page matched, since a match always
		   // returns earlier.
		   if(args.length != 0) {
				for (String noexist : ch.file.getHelp().getStringList("PageNotExist.actions")) {
              		runAction(p, noexist, args[0]);
             }
             return false;
		    }
			return true;
		}
		return false;
	}

}
