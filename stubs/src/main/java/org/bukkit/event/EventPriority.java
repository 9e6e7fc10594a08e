package org.bukkit.event;

/**
 * Stand-in for the Bukkit API's event priorities: handlers are called in this order, LOWEST first.
 */
public enum EventPriority
{
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
