package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plain stand-in for a Minecraft server, which can't be had here: it loads plug-ins from their
 * jars, enables them, keeps their commands and listeners, and puts players online. Its main() plays
 * the server from standard input.
 */
public class Server
{
    private final File pluginsFolder;
    /**
     * Fixed at 20, unlike a real server, which reads it from its settings.
     */
    private final int maxPlayers = 20;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new CommandSender("CONSOLE");
    private final List<Player> players = new ArrayList<>();

    /** A server whose plug-ins keep their data in folder/plugins. */
    public Server(File folder)
    {
        pluginsFolder = new File(folder, "plugins");
        Bukkit.setServer(this);
    }

    /**
     * Loads each plug-in jar (or classes folder) in a class loader of its own, then enables them,
     * the present softdepend plug-ins of each before it.
     */
    public void loadPlugins(File... sources) throws IOException
    {
        Map<String, JavaPlugin> waiting = new LinkedHashMap<>();
        for (File source : sources)
        {
            JavaPlugin plugin = JavaPlugin.load(this, source);
            waiting.put(plugin.getName(), plugin);
        }
        while (!waiting.isEmpty())
        {
            enable(waiting.keySet().iterator().next(), waiting);
        }
    }

    private void enable(String name, Map<String, JavaPlugin> waiting)
    {
        JavaPlugin plugin = waiting.remove(name);
        if (plugin == null)
        {
            return;
        }
        for (String dependency : plugin.getDescription().getSoftDepend())
        {
            enable(dependency, waiting);
        }
        ConfigurationSection declared = plugin.getDescription().getCommands();
        for (String commandName : declared.getKeys(false))
        {
            ConfigurationSection properties = declared.getConfigurationSection(commandName);
            String usage = properties == null ? null : properties.getString("usage");
            PluginCommand command = new PluginCommand(commandName, plugin, usage == null ? "/" + commandName : usage);
            // Only bare names and aliases, later ones overwriting; Bukkit also registers
            // plugin:name and keeps the first owner of a clashing name.
            commands.put(commandName.toLowerCase(Locale.ROOT), command);
            for (String alias : properties == null ? List.<String>of() : properties.getStringList("aliases"))
            {
                commands.put(alias.toLowerCase(Locale.ROOT), command);
            }
        }
        pluginManager.enablePlugin(plugin);
    }

    public File getPluginsFolder()
    {
        return pluginsFolder;
    }

    public PluginManager getPluginManager()
    {
        return pluginManager;
    }

    public CommandSender getConsoleSender()
    {
        return console;
    }

    public Collection<Player> getOnlinePlayers()
    {
        return players;
    }

    public int getMaxPlayers()
    {
        return maxPlayers;
    }

    /** Puts a player online. */
    public Player addPlayer(String name, boolean op, Collection<String> permissions)
    {
        Player player = new Player(name, op, permissions);
        players.add(player);
        return player;
    }

    /** The command registered under this name or alias, ignoring case, or null. */
    public PluginCommand getPluginCommand(String name)
    {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /** Runs a command line (no leading slash) as the sender, without the command event. */
    public boolean dispatchCommand(CommandSender sender, String commandLine)
    {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null)
        {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** A line the player types starting with "/": the event first, then the command unless cancelled. */
    public void playerCommand(Player player, String line)
    {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
        pluginManager.callEvent(event);
        if (!event.isCancelled())
        {
            dispatchCommand(player, event.getMessage().substring(1));
        }
    }

    public int broadcastMessage(String message)
    {
        for (Player player : players)
        {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size();
    }

    /**
     * Starts the server in this folder with the jars in plugins/, puts one player online
     * (arguments: [name] [--op] [permission ...]) and reads standard input: a line starting with
     * "/" is typed by the player, any other line is a console command.
     */
    public static void main(String[] args) throws IOException
    {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        Server server = new Server(new File("."));
        File[] jars = server.getPluginsFolder().listFiles((folder, name) -> name.endsWith(".jar"));
        jars = jars == null ? new File[0] : jars;
        Arrays.sort(jars);
        server.loadPlugins(jars);

        List<String> rest = new ArrayList<>(Arrays.asList(args));
        boolean op = rest.remove("--op");
        String name = rest.isEmpty() ? "Player" : rest.remove(0);
        Player player = server.addPlayer(name, op, rest);
        System.out.println(name + " joined the game" + (op ? " as op" : "") + ", permissions: " + rest);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine())
        {
            line = line.trim();
            if (line.isEmpty())
            {
                continue;
            }
            System.out.println((line.startsWith("/") ? name : "CONSOLE") + " > " + line);
            try
            {
                if (line.startsWith("/"))
                {
                    server.playerCommand(player, line);
                }
                else
                {
                    server.dispatchCommand(server.getConsoleSender(), line);
                }
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
        }
    }
}
