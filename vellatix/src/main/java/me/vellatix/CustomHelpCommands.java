/*
 * Executor for the /CustomHelp command, created in CustomHelp.onEnable with the plugin instance it
 * reads config and version from. Console senders get the plugin info block; players are routed on
 * the first argument to the command list, the info block, a config reload, or an invalid-argument
 * notice. Each player path requires its own node or CustomHelp.*, and every denial sends the
 * configured NoPermission text.
 */
package me.vellatix;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CustomHelpCommands implements CommandExecutor
{
    private final CustomHelp plugin;
    public CustomHelpCommands(CustomHelp plugin)
    {
        this.plugin = plugin;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        if(!(sender instanceof Player))
        {
            sender.sendMessage("§a-------------------------------");
            sender.sendMessage("§f§l           CustomHelp");
            sender.sendMessage("§eVersion of plugin: §7" + plugin.getDescription().getVersion());
            sender.sendMessage("§eWebsite: §7http://plugin-site.example");
            sender.sendMessage("§eAuthor: §7SampleDev");
            sender.sendMessage("");
            sender.sendMessage("§a-------------------------------");
            // Returning false after the info block also makes Bukkit send the command's usage
            // text.
            return false;
        }
        else
        {
            Player p = (Player) sender;
            if (args.length < 1)
            {
                // With no arguments, the bare CustomHelp node or the wildcard is needed to see the
                // subcommand list.
                if (p.hasPermission("CustomHelp") || p.hasPermission("CustomHelp.*"))
                {
                    p.sendMessage("§a---------------------------");
                    p.sendMessage("§f§l           Commands");
                    p.sendMessage("§e/CustomHelp reload - §7Reload config file");
                    p.sendMessage("§e/CustomHelp about - §7Plugin info");
                    p.sendMessage("");
                    p.sendMessage("§a---------------------------");
                }
                else
                {
                    p.sendMessage(CustomHelp.color(plugin.getConfig().getString("NoPermission")));
                }
            }
            else
            {
                // Subcommands match ignoring case, so "ABOUT" and "Reload" are accepted.
                if (args[0].equalsIgnoreCase("about"))
                {
                    if (p.hasPermission("CustomHelp.about") || p.hasPermission("CustomHelp.*"))
                    {
                        p.sendMessage("§a-------------------------------");
                        p.sendMessage("§f§l           CustomHelp");
                        p.sendMessage("§eVersion of plugin: §7" + plugin.getDescription().getVersion());
                        p.sendMessage("§eWebsite: §7http://plugin-site.example");
                        p.sendMessage("§eAuthor: §7SampleDev");
                        p.sendMessage("");
                        p.sendMessage("§a-------------------------------");
                    }
                    else
                    {
                        p.sendMessage(CustomHelp.color(plugin.getConfig().getString("NoPermission")));
                        return true;
                    }
                    return true;
                }
                else
                {
                    if (args[0].equalsIgnoreCase("reload"))
                    {
                        if (p.hasPermission("CustomHelp.reload") || p.hasPermission("CustomHelp.*"))
                        {
                            // The config is reloaded from disk first, so the confirmation is read
                            // from the new file and an edited ConfigReload text shows at once.
                            plugin.reloadConfig();
                            p.sendMessage(CustomHelp.color(plugin.getConfig().getString("ConfigReload")));
                        }
                        else
                        {
                            p.sendMessage(CustomHelp.color(plugin.getConfig().getString("NoPermission")));
                            return true;
                        }
                        return true;
                    }
                }
            }
            // Only reached when no subcommand matched; with no arguments the list or denial was
            // already sent.
            if(args.length == 0)
            {
                return true;
            }
            else
            {
                // An unknown subcommand, e.g. "/CustomHelp foo", is checked against the same nodes
                // as the bare command, so players without them see NoPermission rather than the
                // invalid-argument notice.
                if (p.hasPermission("CustomHelp") || p.hasPermission("CustomHelp.*"))
                {
                    p.sendMessage("§cInvalid Arguments");
                }
                else
                {
                    p.sendMessage(CustomHelp.color(plugin.getConfig().getString("NoPermission")));
                    return true;
                }
                return true;
            }
        }
    }
}
