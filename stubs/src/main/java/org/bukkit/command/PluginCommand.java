package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's plug-in command: runs its executor, by default the plug-in itself, and
 * sends the usage when the executor returns false.
 */
public class PluginCommand extends Command
{
    private final Plugin owner;
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner, String usage)
    {
        super(name);
        this.owner = owner;
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor)
    {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args)
    {
        // Unlike Bukkit, this stub skips the permission and enabled checks.
        CommandExecutor runner = executor != null ? executor : (CommandExecutor) owner;
        boolean success = runner.onCommand(sender, this, label, args);
        if (!success && !usage.isEmpty())
        {
            for (String line : usage.replace("<command>", label).split("\n"))
            {
                sender.sendMessage(line);
            }
        }
        return success;
    }
}
