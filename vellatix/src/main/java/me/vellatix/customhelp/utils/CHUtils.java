/*
 * Shared helpers for help entries: placeholder expansion, action dispatch, duration formatting and
 * per-player cooldowns. CHHelp expands placeholders first and then hands prefixed lines to
 * runAction. Cooldowns live only in an in-memory map holding finish times in epoch seconds, and
 * hasCooldown removes expired entries as it checks them.
 */
package me.vellatix.customhelp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import me.clip.placeholderapi.PlaceholderAPI;
import me.vellatix.customhelp.CustomHelp;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CHUtils {

	private CustomHelp ch;

	public CHUtils(CustomHelp ch) {
		this.ch = ch;
	}

	public String replacePlaceholders(Player p, String text) {
		// Built on each call from the current data_format, so a reloaded DataFormat applies at
		// once.
		SimpleDateFormat format = new SimpleDateFormat(ch.config.data_format);
		Date now = new Date();  
		if (text.contains("{PLAYER_NAME}")) {
			text = text.replace("{PLAYER_NAME}", p.getName());
		} 
		if (text.contains("{PLAYER_NICK}")) {
			text = text.replace("{PLAYER_NICK}", p.getDisplayName());
		} 
		if(text.contains("{TODAY_IS}")) {
			text = text.replace("{TODAY_IS}", format.format(now));
        }
		// PlaceholderAPI runs after the built-in tokens and only while that plugin is enabled.
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			text = PlaceholderAPI.setPlaceholders(p, text);
		} 
		return text;
	}

	public void runAction(Player p, String text) {
		if (text.startsWith("PLAYER:")) {
			// The prefix is stripped whether or not one space follows it.
			text = text.replaceFirst("PLAYER: ", "");
			text = text.replaceFirst("PLAYER:", "");
			p.performCommand(text);
			return;
		}
		
		if (text.startsWith("OP:")) {
			text = text.replaceFirst("OP: ", "");
			text = text.replaceFirst("OP:", "");
			// A player who is already op runs the command directly. Otherwise op is granted for
			// this one command, and the finally block removes it even if the command throws.
			if (p.isOp()) {
				p.performCommand(text);
			} else {
				p.setOp(true);
				try {
					p.performCommand(text);
				} finally {
					p.setOp(false);
				}
			}
			return;
		}
		
		if (text.startsWith("CONSOLE:")) {
			text = text.replaceFirst("CONSOLE: ", "");
			text = text.replaceFirst("CONSOLE:", "");
			// Runs as the console sender; the player only matters through placeholders already
			// filled in.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), text);
			return;
		}
		
		if(text.startsWith("BROADCAST:")) {
			text = text.replaceFirst("BROADCAST: ", "");
			text = text.replaceFirst("BROADCAST:", "");
			Bukkit.broadcastMessage(ch.msg.color(text));
			return;
		}
		// Text with no known prefix is coloured and sent to the player.
		p.sendMessage(ch.msg.color(text));
	}
	
	/**
	 * Splits seconds into d, h, m and s parts and leaves out zero parts. For example, 3725 is 62
	 * minutes and 5 seconds, giving 1h 2m 5s, and 90061 gives 1d 1h 1m 1s. Values under 60,
	 * including zero and negatives, print as plain seconds.
	 */
	public String formatTime(int seconds) {
		if (seconds < 60) {
			return seconds + "s";
		}
		int minutes = seconds / 60;
		int minuteSeconds = minutes * 60;
		int secondsLeft = seconds - minuteSeconds;
		if (minutes < 60) {
			if (secondsLeft > 0) {
				return minutes + "m " + secondsLeft + "s";
			}
			return minutes + "m";
		}
		if (minutes < 1440) {
			int hours = minutes / 60;
			String time = hours + "h";
			int inMins = hours * 60;
			int leftOver = minutes - inMins;
			if (leftOver >= 1)
				time = time + " " + leftOver + "m";

			if (secondsLeft > 0)
				time = time + " " + secondsLeft + "s";

			return time;
		}

		int days = minutes / 1440;
		String time = days + "d";
		int inMins = days * 1440;
		int leftOver = minutes - inMins;
		if (leftOver >= 1) {
			if (leftOver < 60) {
				time = time + " " + leftOver + "m";
			} else {
				int hours = leftOver / 60;
				time = time + " " + hours + "h";
				int hoursInMins = hours * 60;
				int minsLeft = leftOver - hoursInMins;
				if (minsLeft >= 1)
					time = time + " " + minsLeft + "m";
			}
		}
		if (secondsLeft > 0) {
			time = time + " " + secondsLeft + "s";
		}
		return time;
	}
	
	/**
	 * Key is the UUID string followed directly by the entry name; value is the finish time in
	 * whole epoch seconds, cast to int.
	 */
	private HashMap<String, Integer> Cooldown = new HashMap<>();

	public void addCooldown(Player p, String key, int time) {
		int current = (int) (System.currentTimeMillis() / 1000);
		int finish = current + time;
		Cooldown.put(p.getUniqueId() + key, finish);
	}

	public void removeCooldown(Player p, String key) {
		if (Cooldown.containsKey(p.getUniqueId() + key)) {
			Cooldown.remove(p.getUniqueId() + key);
		}
	}

	public boolean hasCooldown(Player p, String key) {
		if (!Cooldown.containsKey(p.getUniqueId() + key)) {
			return false;
		} else if (Cooldown.get(p.getUniqueId() + key) <= (int) (System.currentTimeMillis() / 1000)) {
			removeCooldown(p, key);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the remaining whole seconds, or 0 when no cooldown is active; through hasCooldown
	 * this also clears an expired entry.
	 */
	public int CurrentCooldown(Player p, String key) {
		if (!hasCooldown(p, key)) {
			return 0;
		}
		return Cooldown.get(p.getUniqueId() + key) - (int) (System.currentTimeMillis() / 1000);
	}
}
