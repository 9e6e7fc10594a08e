/*
 * Holds message texts, starting from built-in defaults that loadMessages replaces with the
 * Prefix.Prefix, NoPermission and ConfigReload values from config.yml; CHHelp sends noperm when a
 * denied entry has no nopermission list.
 */
package me.vellatix.customhelp.configuration;

import me.vellatix.customhelp.CustomHelp;

import org.bukkit.configuration.file.FileConfiguration;

public class Messages {

	private CustomHelp ch;
	public Messages(CustomHelp ch) {
		this.ch = ch;
	}
	
	public String prefix = "&7[&cCustomHelp&7]:";
	public String noperm = "&cYou don't have permission.";
	public String configrl = "&aConfig reloaded";
	
	public void loadMessages(){
		FileConfiguration config = ch.file.getConfig();
		prefix = config.getString("Prefix.Prefix");
		noperm = config.getString("NoPermission");
		configrl = config.getString("ConfigReload");
		
	}
}
