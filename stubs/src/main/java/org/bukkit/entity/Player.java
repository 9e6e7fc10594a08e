package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API's player: a name, an op flag and the permission nodes given to it.
 */
public class Player extends CommandSender
{
    private final UUID uniqueId;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;

    public Player(String name, boolean op, Collection<String> permissions)
    {
        super(name);
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
        for (String permission : permissions)
        {
            this.permissions.add(permission.toLowerCase(Locale.ROOT));
        }
    }

    public String getDisplayName()
    {
        return getName();
    }

    public UUID getUniqueId()
    {
        return uniqueId;
    }

    public boolean isOp()
    {
        return op;
    }

    public void setOp(boolean value)
    {
        op = value;
    }

    /** True when op or when holding the node, ignoring case. */
    @Override
    public boolean hasPermission(String name)
    {
        // Op grants every node here; Bukkit denies ops a node registered with default false.
        return op || permissions.contains(name.toLowerCase(Locale.ROOT));
    }

    /** Runs a command (no leading slash) as this player. */
    public boolean performCommand(String command)
    {
        return Bukkit.getServer().dispatchCommand(this, command);
    }
}
