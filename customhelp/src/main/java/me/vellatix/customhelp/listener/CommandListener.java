package me.vellatix.customhelp.listener;

import java.util.List;

import me.vellatix.customhelp.CustomHelp;
import me.vellatix.customhelp.util.ActionManager;
import me.vellatix.customhelp.util.MessageSender;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public final class CommandListener implements Listener
{
    private static final String[] ACTION_TYPES = { "PLAYER:", "OP:", "CONSOLE:", "BROADCAST:" };

    private CustomHelp plugin;

    //
    // Constructor.
    //

    public CommandListener(CustomHelp plugin)
    {
        this.plugin = plugin;
    }

    //
    // Listeners.
    //

    @EventHandler(priority = EventPriority.LOWEST)
    private void onPlayerCommand(PlayerCommandPreprocessEvent event)
    {
        final Player player = event.getPlayer();
        final String commandLabel = event.getMessage().split(" ")[0];
        for (String commands : plugin.data.commandsConfig.getKeys(false))
        {
            ConfigurationSection cmds;
            final String cmd = (cmds = plugin.data.commandsConfig.getConfigurationSection(commands)).getString("command");
            final String perm = cmds.getString("permission");
            final int cooldown = cmds.getInt("cooldown");
            final List<String> ccooldown = cmds.getStringList("currentcooldown");
            final List<String> noperm = cmds.getStringList("nopermission");
            final List<String> actions = cmds.getStringList("actions");
            if (commandLabel.equalsIgnoreCase("/" + cmd))
            {
                event.setCancelled(true);
                if (cmds.contains("permission") && ((!player.hasPermission(perm)) & (!player.hasPermission("CustomHelp.*"))))
                {
                    if (cmds.contains("nopermission"))
                    {
                        for (String noPermAction : noperm)
                        {
                            runAction(player, noPermAction);
                        }
                    }
                    else
                    {
                        plugin.messages.sendMessage(player, plugin.commandRegistry.noPermissionMessage);
                    }
                    return;
                }
                if (cmds.contains("cooldown"))
                {
                    if (plugin.actions.hasCooldown(player, commands))
                    {
                        if (cmds.contains("currentcooldown"))
                        {
                            for (String cooldownLine : ccooldown)
                            {
                                String cooldownMessage = cooldownLine.replace("{COOLDOWN}", String.valueOf(ActionManager.formatTime(plugin.actions.getRemainingCooldown(player, commands))));
                                runAction(player, cooldownMessage);
                            }
                        }
                        else
                        {
                            plugin.messages.sendMessage(player, "&cYou must wait another &e" + ActionManager.formatTime(plugin.actions.getRemainingCooldown(player, commands)) + " &cbefore using this");
                        }
                        return;
                    }
                    plugin.actions.removeCooldown(player, commands);
                    plugin.actions.setCooldown(player, commands, cooldown);
                }
                for (String action : actions)
                {
                    runAction(player, action);
                }
            }
        }
    }

    private void runAction(Player player, String action)
    {
        for (String type : ACTION_TYPES)
        {
            if (action.startsWith(type))
            {
                ActionManager.runAction(player, type + plugin.actions.replacePlaceholders(player, action.substring(type.length())));
                return;
            }
        }
        MessageSender.sendRaw(player, plugin.actions.replacePlaceholders(player, action));
    }
}
