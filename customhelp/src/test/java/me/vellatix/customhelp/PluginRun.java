package me.vellatix.customhelp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Starts the stand-in server on a folder with the plug-in as built in target/classes, after writing
 * the given files into its data folder.
 */
final class PluginRun
{
    final Server server;
    final CommandSender console;
    private final Path dataFolder;

    /** files: pairs of a data file's name and its text. */
    PluginRun(Path folder, boolean placeholderApi, String... files) throws IOException
    {
        // The data folder the plug-in will use under folder/plugins; files are written before the
        // server starts so enable finds them.
        dataFolder = Files.createDirectories(folder.resolve("plugins/CustomHelp"));
        // files must come in pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < files.length; i += 2)
        {
            Files.writeString(file(files[i]), files[i + 1]);
        }
        server = new Server(folder.toFile());
        console = server.getConsoleSender();
        // Relative paths: the plug-in must be compiled first, and the tests must run from the
        // customhelp folder.
        List<File> plugins = new ArrayList<>(List.of(new File("target/classes")));
        if (placeholderApi)
        {
            plugins.add(new File("../stubs/src/placeholderapi"));
        }
        server.loadPlugins(plugins.toArray(new File[0]));
    }

    static String config(boolean prefix, String reloadText)
    {
        return "Prefix:\n  Enable: " + prefix + "\n  Prefix: '[CH]'\nNoPermission: 'No access'\nConfigReload: '" + reloadText
            + "'\nDataFormat: 'yyyy'\n";
    }

    Path file(String name)
    {
        return dataFolder.resolve(name);
    }

    Player join(String... permissions)
    {
        return server.addPlayer("Steve", false, List.of(permissions));
    }

    /** Types a line as the sender and returns what the sender received for it, colours stripped. */
    String type(CommandSender sender, String line)
    {
        // Counted first so only the replies to this line are returned.
        int before = sender.getMessages().size();
        if (sender instanceof Player)
        {
            // Players go through the command event, where custom commands can be cancelled; the
            // console line has no leading slash.
            server.playerCommand((Player) sender, line);
        }
        else
        {
            server.dispatchCommand(sender, line);
        }
        return text(sender.getMessages().subList(before, sender.getMessages().size()));
    }

    static String text(List<String> messages)
    {
        return messages.stream().map(ChatColor::stripColor).collect(Collectors.joining("\n"));
    }
}
