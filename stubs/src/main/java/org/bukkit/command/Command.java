package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's command: a named command that a sender can run.
 */
public abstract class Command
{
    private final String name;

    protected Command(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /** Runs the command for the sender under the label it was typed with. */
    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
