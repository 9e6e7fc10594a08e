/*
 * Runs /help for players, with all behaviour taken from help.yml through plugin.data.help. With an
 * argument, it walks the Pages sections and looks for one whose subcommand equals the first
 * argument, ignoring case. That page's permission and cooldown checks run before its actions, and
 * an argument that matches no page runs PageNotExist.actions instead. Without arguments the same
 * permission, cooldown and actions sequence runs against Help.Main, using the fixed cooldown key
 * "help". Every action line gets placeholders replaced through ActionManager before
 * ActionManager.runAction runs it for the player.
 */
package me.vellatix.customhelp.command;

import java.util.List;

import me.vellatix.customhelp.CustomHelp;
import me.vellatix.customhelp.util.ActionManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public final class HelpCommand
  implements CommandExecutor
{
  private CustomHelp plugin;
  
  public HelpCommand(CustomHelp plugin)
  {
    this.plugin = plugin;
  }
  
  public final boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args)
  {
    if (command.getName().equalsIgnoreCase("Help"))
    {
      // Only players pass, because every action and cooldown below is tied to a Player.
      if (!(sender instanceof Player))
      {
        this.plugin.messages.sendMessage(sender, "&cYou must be in the game");
        return false;
      }
      Player player = (Player)sender;
      if (args.length > 0)
      {
        // help.yml must contain a Pages section, and the first page in key order whose subcommand
        // matches wins.
        for (String key : this.plugin.data.help.getConfigurationSection("Pages.").getKeys(false))
        {
          ConfigurationSection section = this.plugin.data.help.getConfigurationSection("Pages." + key);
          // Every value is read before the match test; missing keys give null for strings, 0 for
          // cooldown and empty lists.
          String permission = section.getString("permission");
          String subCommand = section.getString("subcommand");
          int cooldownTime = section.getInt("cooldown");
          List<String> actions = section.getStringList("actions");
          List<String> currentCooldown = section.getStringList("currentcooldown");
          List<String> noPermissionAction = section.getStringList("nopermission");
          // A page without a subcommand gives null here, and equalsIgnoreCase(null) is false, so
          // that page can never be opened.
          if (args[0].equalsIgnoreCase(subCommand))
          {
            // The permission check applies only when the key is present; the player then needs
            // that node or CustomHelp.*.
            if (section.contains("permission"))
            {
              if ((!player.hasPermission(permission)) & 
                (!player.hasPermission("CustomHelp.*")))
              {
                // A nopermission list replaces the default no-permission message; each line is run
                // as an action.
                if (section.contains("nopermission"))
                {
                  for (String cmd : noPermissionAction)
                  {
                    cmd = this.plugin.actions.replacePlaceholders(player, cmd);
                    ActionManager.runAction(player, cmd);
                  }
                  return false;
                }
                this.plugin.messages.sendMessage(player, this.plugin.commandRegistry.noPermissionMessage);
                return false;
              }
            }
            // Cooldowns are keyed by the subcommand written in help.yml, not the typed text, so
            // /help Rules and /help rules share one entry.
            if (section.contains("cooldown"))
            {
              if (this.plugin.actions.hasCooldown(player, subCommand))
              {
                if (section.contains("currentcooldown"))
                {
                  for (String commandInfo : currentCooldown)
                  {
                    // {COOLDOWN} is filled with the formatted remaining time before the general
                    // placeholders are applied.
                    commandInfo = commandInfo.replace("{COOLDOWN}", ActionManager.formatTime(this.plugin.actions.getRemainingCooldown(player, subCommand)));
                    commandInfo = this.plugin.actions.replacePlaceholders(player, commandInfo);
                    ActionManager.runAction(player, commandInfo);
                  }
                  return false;
                }
                this.plugin.messages.sendMessage(player, "&cYou must wait another &e" + ActionManager.formatTime(this.plugin.actions.getRemainingCooldown(player, subCommand)) + " &cbefore using this");
                return false;
              }
              // The cooldown restarts before the actions run, so it is set even if an action
              // fails.
              this.plugin.actions.removeCooldown(player, subCommand);
              this.plugin.actions.setCooldown(player, subCommand, cooldownTime);
            }
            for (String commandInfo : actions)
            {
              commandInfo = this.plugin.actions.replacePlaceholders(player, commandInfo);
              ActionManager.runAction(player, commandInfo);
            }
            return true;
          }
        }
        if (args.length != 0)
        {
          for (String commandInfo : this.plugin.data.help.getStringList("PageNotExist.actions"))
          {
            // {PAGE_NO_EXIST} is replaced after the other placeholders with the raw argument, so
            // /help foo inserts foo.
            commandInfo = this.plugin.actions.replacePlaceholders(player, commandInfo).replace("{PAGE_NO_EXIST}", args[0]);
            ActionManager.runAction(player, commandInfo);
          }
          return false;
        }
      }
      // help.yml must contain a Help.Main section; its permission check works like the page check
      // above.
      if (this.plugin.data.help.getConfigurationSection("Help.Main").contains("permission"))
      {
        String permission = this.plugin.data.help.getString("Help.Main.permission");
        if ((!player.hasPermission(permission)) & 
          (!player.hasPermission("CustomHelp.*")))
        {
          if (this.plugin.data.help.getConfigurationSection("Help.Main").contains("nopermission"))
          {
            for (String cmd : this.plugin.data.help.getStringList("Help.Main.nopermission"))
            {
              cmd = this.plugin.actions.replacePlaceholders(player, cmd);
              ActionManager.runAction(player, cmd);
            }
            return false;
          }
          this.plugin.messages.sendMessage(player, this.plugin.commandRegistry.noPermissionMessage);
          return false;
        }
      }
      if (this.plugin.data.help.getConfigurationSection("Help.Main").contains("cooldown"))
      {
        // The fixed key "help" means a page whose subcommand is help shares this cooldown entry.
        if (this.plugin.actions.hasCooldown(player, "help"))
        {
          if (this.plugin.data.help.getConfigurationSection("Help.Main").contains("currentcooldown"))
          {
            for (String commandInfo : this.plugin.data.help.getStringList("Help.Main.currentcooldown"))
            {
              commandInfo = commandInfo.replace("{COOLDOWN}", ActionManager.formatTime(this.plugin.actions.getRemainingCooldown(player, "help")));
              commandInfo = this.plugin.actions.replacePlaceholders(player, commandInfo);
              ActionManager.runAction(player, commandInfo);
            }
            return false;
          }
          this.plugin.messages.sendMessage(player, "&cYou must wait another &e" + ActionManager.formatTime(this.plugin.actions.getRemainingCooldown(player, "help")) + " &cbefore using this");
          return false;
        }
        this.plugin.actions.removeCooldown(player, "help");
        this.plugin.actions.setCooldown(player, "help", this.plugin.data.help.getInt("Help.Main.cooldown"));
      }
      // actions is optional; without it the command still returns true and shows nothing.
      if (this.plugin.data.help.getConfigurationSection("Help.Main").contains("actions")) {
        for (String commandInfo : this.plugin.data.help.getStringList("Help.Main.actions"))
        {
          commandInfo = this.plugin.actions.replacePlaceholders(player, commandInfo);
          ActionManager.runAction(player, commandInfo);
        }
      }
      return true;
    }
    return false;
  }
}
