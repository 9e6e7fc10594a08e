/*
 * Handles the CustomHelp admin command by switching on the first argument. No arguments, help or ?
 * print a fixed command listing. about or plugin print the name, version, website and author
 * fields from CustomHelp, and reload or rl call CustomHelp.reloadConfig. Any other argument gets
 * an invalid-argument message. Permission denials use the message held by commandRegistry. The
 * handler returns false on denial or bad input, so Bukkit may also show the usage text from
 * plugin.yml.
 */
package me.vellatix.customhelp;

import me.vellatix.customhelp.util.MessageSender;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public final class CustomHelpCommand
  implements CommandExecutor
{
  private CustomHelp plugin;
  
  public CustomHelpCommand(CustomHelp plugin)
  {
    this.plugin = plugin;
  }
  
  public final boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args)
  {
    // Guards against this executor being attached to a command other than CustomHelp; any other
    // name falls through to return false.
    if (command.getName().equalsIgnoreCase("CustomHelp")) {
      if (args.length > 0) {
        if ((args[0].equalsIgnoreCase("help")) || (args[0].equalsIgnoreCase("?")))
        {
          // Access needs CustomHelp.Help or the wildcard CustomHelp.*; the single & evaluates both
          // checks, but the result is the same as with &&.
          if ((!sender.hasPermission("CustomHelp.Help")) & 
            (!sender.hasPermission("CustomHelp.*")))
          {
            this.plugin.messages.sendMessage(sender, this.plugin.commandRegistry.noPermissionMessage);
            return false;
          }
          MessageSender.sendRaw(sender, "&a-------------------------------------");
          MessageSender.sendRaw(sender, "&f&l           Commands");
          
          this.plugin.messages.sendHelpEntry(sender, "", "CH", "Main Command!");
          this.plugin.messages.sendHelpEntry(sender, "Reload", "RL", "Reload config file");
          this.plugin.messages.sendHelpEntry(sender, "Plugin", "About", "Plugin info");
          
          MessageSender.sendRaw(sender, "");
          MessageSender.sendRaw(sender, "&a-------------------------------------");
          return true;
        }
        // The about listing has no permission check, so any sender can see it.
        if ((args[0].equalsIgnoreCase("About")) || (args[0].equalsIgnoreCase("plugin")))
        {
          MessageSender.sendRaw(sender, "&a-------------------------------------");
          MessageSender.sendRaw(sender, "&f&l              " + this.plugin.pluginName);
          MessageSender.sendRaw(sender, "&eVersion of plugin: &a" + this.plugin.version);
          MessageSender.sendRaw(sender, "&eWebsite: &7" + this.plugin.website);
          MessageSender.sendRaw(sender, "&eAuthor: &7" + this.plugin.author);
          MessageSender.sendRaw(sender, "");
          
          MessageSender.sendRaw(sender, "&a-------------------------------------");
          return true;
        }
        if ((args[0].equalsIgnoreCase("reload")) || (args[0].equalsIgnoreCase("rl")))
        {
          // Reloading has its own node, CustomHelp.Reload, also satisfied by CustomHelp.*.
          if ((!sender.hasPermission("CustomHelp.Reload")) & 
            (!sender.hasPermission("CustomHelp.*")))
          {
            this.plugin.messages.sendMessage(sender, this.plugin.commandRegistry.noPermissionMessage);
            return false;
          }
          this.plugin.reloadConfig();
          this.plugin.messages.sendMessage(sender, this.plugin.commandRegistry.configReloadedMessage);
          return true;
        }
      }
      // A bare command shows the same listing as the help subcommand.
      if (args.length == 0)
      {
        if ((!sender.hasPermission("CustomHelp.Help")) & 
          (!sender.hasPermission("CustomHelp.*")))
        {
          this.plugin.messages.sendMessage(sender, this.plugin.commandRegistry.noPermissionMessage);
          return false;
        }
        MessageSender.sendRaw(sender, "&a-------------------------------------");
        MessageSender.sendRaw(sender, "&f&l           Commands");
        
        this.plugin.messages.sendHelpEntry(sender, "", "CH", "Main Command!");
        this.plugin.messages.sendHelpEntry(sender, "Reload", "RL", "Reload config file");
        this.plugin.messages.sendHelpEntry(sender, "Plugin", "About", "Plugin info");
        
        MessageSender.sendRaw(sender, "");
        MessageSender.sendRaw(sender, "&a-------------------------------------");
        return true;
      }
      // Reached only when the first argument matched none of the subcommands, for example
      // /customhelp foo; the Help permission decides whether the sender sees the error or the
      // no-permission message.
      if (args.length != 0)
      {
        if ((!sender.hasPermission("CustomHelp.Help")) & 
          (!sender.hasPermission("CustomHelp.*")))
        {
          this.plugin.messages.sendMessage(sender, this.plugin.commandRegistry.noPermissionMessage);
          return false;
        }
        this.plugin.messages.sendMessage(sender, "&cInvalid Argument");
      }
    }
    return false;
  }
}
