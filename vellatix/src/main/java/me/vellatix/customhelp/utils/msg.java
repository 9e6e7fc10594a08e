/*
 * Static chat helpers that translate & colour codes into Minecraft section-sign codes before
 * sending.
 */
package me.vellatix.customhelp.utils;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class msg {
	
	/**
	 * For example, cmd "Reload", alias "RL" and description "Reload config file" give "/CustomHelp
	 * Reload [RL] - Reload config file" in yellow, red and grey.
	 */
	public static void sendHelpEntry(CommandSender sender, String cmd, String alias, String description) {
		
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/CustomHelp " + cmd + " &7[&c" + alias + "&7] - &7" + description));
	}
	
	public static void send(CommandSender sender, String s) {
		
		// The &e prefix makes uncoloured text yellow.
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e" + s));
	}
	
	public static void sendToPlayer(Player p, String s) {
		
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e" + s));
	}
	
	/**
	 * Adds no prefix, so config text keeps its own colours.
	 */
	public static String color(String s) {
		
		return ChatColor.translateAlternateColorCodes('&', s);
	}		
}
