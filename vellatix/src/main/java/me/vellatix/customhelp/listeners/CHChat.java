/*
 * Listens to every player command before Bukkit dispatches it and turns entries under
 * NewCommand.Commands into commands that only send text. The first word of the typed command is
 * compared, ignoring case, with each entry's Command value prefixed by "/". On a match the event
 * is cancelled, and the player gets either that entry's NoPermissionMessage or its Message lines,
 * substituted the same way as in CustomHelp. The config is read on every event, so entries added
 * by a reload work straight away.
 */
package me.vellatix.customhelp.listeners;

import me.clip.placeholderapi.PlaceholderAPI;
import me.vellatix.customhelp.CustomHelp;
import me.vellatix.customhelp.utils.msg;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CHChat implements Listener {
		
	/**
	 * Plugin instance, used only to read config.
	 */
	private CustomHelp ch;
	
	public CHChat(CustomHelp ch) {
		
		this.ch = ch;
	}	
	    
    /**
     * Runs at HIGHEST priority, so lower-priority listeners have already seen the event.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void NewCommandForHelp(PlayerCommandPreprocessEvent e) {
        
    	// Split limit 2 keeps only the first word, e.g. "/rules page 2" becomes "/rules".
    	String NewCommand = e.getMessage().split(" ", 2)[0];
    	
        for (String icmd : this.ch.getConfig().getConfigurationSection("NewCommand.Commands.").getKeys(false)) {
        
            // Command values are stored without the slash; every key that matches is processed, so
            // duplicate entries each send their messages.
            if (NewCommand.equalsIgnoreCase("/" + this.ch.getConfig().getString("NewCommand.Commands." + icmd + ".Command"))) {

                // The permission node comes from the entry's Permission value, and CustomHelp.*
                // also grants access.
                if (!e.getPlayer().hasPermission(this.ch.getConfig().getString("NewCommand.Commands." + icmd + ".Permission")) && !e.getPlayer().hasPermission("CustomHelp.*")) {
                	
                	// Cancelling in both branches stops the typed text from reaching normal
                	// command handling.
                	e.setCancelled(true);
                	
                	e.getPlayer().sendMessage(msg.color(this.ch.getConfig().getString("NewCommand.Commands." + icmd + ".NoPermissionMessage")));
                	
                } else {
                	
                	e.setCancelled(true);
                	
            		for (String sendmessage : this.ch.getConfig().getStringList("NewCommand.Commands." + icmd + ".Message")) {
            			
            			sendmessage = sendmessage.replace("{PLAYER}", e.getPlayer().getName());
            			
            			//placeholders
    					if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
    			            
    			        	sendmessage = PlaceholderAPI.setPlaceholders(e.getPlayer(), sendmessage);
    			        }
    					
            			e.getPlayer().sendMessage(msg.color(sendmessage));
            		}
                }	                
            } 
        }
    }
}
