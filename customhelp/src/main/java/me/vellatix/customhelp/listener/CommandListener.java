/*
 * Intercepts player commands ahead of other handlers and, when the typed label matches a section
 * in the commands config, cancels the command and runs that section's configured lines instead.
 * Each matching section is checked for permission, then cooldown, and then its action lines go
 * through runAction. runAction fills placeholders, passes typed lines to ActionManager and sends
 * the rest as chat. Cooldowns are kept per player and section key in the shared ActionManager.
 */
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
    /**
     * Prefixes runAction recognises; each must also match a check in ActionManager.runAction for
     * the line to be dispatched.
     */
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
        // Only the first word is compared, so "/rules 2" yields "/rules", which matches a section
        // whose command is "rules" in any letter case.
        final String commandLabel = event.getMessage().split(" ")[0];
        // The loop continues after a match, so several sections with the same command all run
        // unless a permission or cooldown check returns first.
        for (String key : plugin.data.commandsConfig.getKeys(false))
        {
            final ConfigurationSection section = plugin.data.commandsConfig.getConfigurationSection(key);
            final String cmd = section.getString("command");
            final String perm = section.getString("permission");
            final int cooldown = section.getInt("cooldown");
            final List<String> currentCooldown = section.getStringList("currentcooldown");
            final List<String> noperm = section.getStringList("nopermission");
            final List<String> actions = section.getStringList("actions");
            if (commandLabel.equalsIgnoreCase("/" + cmd))
            {
                // Cancelling stops the server from running the real command under that label.
                event.setCancelled(true);
                // A section without a permission key is open to everyone; otherwise the player
                // needs that node or CustomHelp.*.
                if (section.contains("permission") && ((!player.hasPermission(perm)) & (!player.hasPermission("CustomHelp.*"))))
                {
                    if (section.contains("nopermission"))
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
                if (section.contains("cooldown"))
                {
                    if (plugin.actions.hasCooldown(player, key))
                    {
                        if (section.contains("currentcooldown"))
                        {
                            for (String cooldownLine : currentCooldown)
                            {
                                // A remaining time of 90 seconds turns {COOLDOWN} into "1m 30s".
                                String cooldownMessage = cooldownLine.replace("{COOLDOWN}", ActionManager.formatTime(plugin.actions.getRemainingCooldown(player, key)));
                                runAction(player, cooldownMessage);
                            }
                        }
                        else
                        {
                            plugin.messages.sendMessage(player, "&cYou must wait another &e" + ActionManager.formatTime(plugin.actions.getRemainingCooldown(player, key)) + " &cbefore using this");
                        }
                        return;
                    }
                    // Reaching here means any earlier cooldown has expired, so the entry is reset
                    // to now plus the section's cooldown in seconds.
                    plugin.actions.removeCooldown(player, key);
                    plugin.actions.setCooldown(player, key, cooldown);
                }
                for (String action : actions)
                {
                    runAction(player, action);
                }
            }
        }
    }

    /**
     * Placeholders are filled only in the text after the type prefix, and the prefix is put back
     * so ActionManager can still route the line.
     */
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
        // Lines without a known prefix are sent to this player alone as colour-translated chat.
        MessageSender.sendRaw(player, plugin.actions.replacePlaceholders(player, action));
    }
}
