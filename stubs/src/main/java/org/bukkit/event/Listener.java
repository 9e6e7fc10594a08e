package org.bukkit.event;

/**
 * Stand-in for the Bukkit API's listener: a class whose event handlers a plug-in registers.
 */
public interface Listener
{
}
