/*
 * Holds general settings with built-in defaults that loadConfig overwrites from config.yml: the
 * date pattern used for {TODAY_IS} and whether the prefix is enabled.
 */
package me.vellatix.customhelp.configuration;

import me.vellatix.customhelp.CustomHelp;

import org.bukkit.configuration.file.FileConfiguration;

public class Config {

	private CustomHelp ch;
	public Config(CustomHelp ch) {
		this.ch = ch;
	}
	
	public boolean prefix = true;
	public String data_format = "MM/dd/yy HH:mm:ss";
	
	public void loadConfig(){
		FileConfiguration config = ch.file.getConfig();
		data_format = config.getString("DataFormat");
		prefix = config.getBoolean("Prefix.Enable");
	}
}
