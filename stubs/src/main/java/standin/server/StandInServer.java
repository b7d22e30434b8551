// Stand-in for the Minecraft server that loads the plug-in, which can't be had here. It loads the
// plug-in that plugin.yml on the classpath names, runs its commands, events and tasks on one server
// thread, and takes console lines from standard input; the README lists them.
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plug-in that plugin.yml names and acts as its server: one single-thread executor is
 * the server thread, and enabling, console lines, stop and delayed tasks all run on it through
 * guard, so a runtime exception is printed instead of ending the thread. execute turns a console
 * line either into a command found through lookup or into an event for callEvent, which reaches
 * listeners only while enabled is set, from just before onEnable to just before onDisable.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final PrintStream out;
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "Server thread"));
    private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> opPermissions = new HashSet<>();
    private final CommandSender console = new CommandSender() {
        @Override public void sendMessage(String message) { out.println("[console] " + message); }
        @Override public boolean hasPermission(String permission) { return true; }
        @Override public String getName() { return "CONSOLE"; }
    };
    private final JavaPlugin plugin;
    private final String version;
    private volatile boolean enabled;

    /** Loads the plug-in with its data folder under root/plugins and enables it. */
    public StandInServer(File root, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.setServer(this);
        Map<String, Object> yml;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        version = String.valueOf(yml.get("version"));
        section(yml, "commands").forEach((command, keys) ->
                commands.put(command, new PluginCommand(command, (String) keys.getOrDefault("usage", "/<command>"))));
        section(yml, "permissions").forEach((permission, keys) -> {
            if ("op".equals(keys.get("default"))) opPermissions.add(permission);
        });
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        });
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name), logger, commands);
        onThread(() -> {
            out.println("[server] Enabling " + name + " v" + version);
            enabled = true;
            plugin.onEnable();
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> section(Map<String, Object> yml, String key) {
        Map<String, Map<String, Object>> section = (Map<String, Map<String, Object>>) yml.get(key);
        return section == null ? Map.of() : section;
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(new File(System.getProperty("user.dir")), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) server.console(line);
        }
        server.stop();
    }

    /** Runs one console line on the server thread and waits for it. */
    public void console(String line) throws Exception {
        onThread(() -> execute(line));
    }

    /** Disables the plug-in and ends the server thread; tasks still waiting are dropped. */
    public void stop() throws Exception {
        onThread(() -> disablePlugin(plugin));
        thread.shutdownNow();
        thread.awaitTermination(10, TimeUnit.SECONDS);
    }

    private void onThread(Runnable task) throws Exception {
        thread.submit(() -> guard(task)).get();
    }

    private void guard(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            out.println("Error: " + e);
            e.printStackTrace(out);
        }
    }

    private void execute(String line) {
        if (line.startsWith("/")) {
            command(console, line.substring(1));
            return;
        }
        String[] word = line.split(" ");
        switch (word[0]) {
            case "join" -> {
                StandInPlayer player = new StandInPlayer(word[1]);
                online.put(word[1].toLowerCase(), player);
                callEvent(new PlayerJoinEvent(player));
            }
            case "op" -> player(word[1]).op = true;
            case "as" -> command(player(word[1]), rest(line, 2).replaceFirst("^/", ""));
            case "tab" -> tab("console".equals(word[1]) ? console : player(word[1]), rest(line, 2).replaceFirst("^/", ""));
            case "click" -> {
                StandInPlayer player = player(word[1]);
                if (player.open == null) throw new IllegalStateException(player.getName() + " has no inventory open");
                callEvent(new InventoryClickEvent(player, new InventoryView(player.open), Integer.parseInt(word[2])));
            }
            case "kill" -> {
                StandInPlayer victim = player(word[2]);
                victim.setKiller(killer(word[1]));
                callEvent(new PlayerDeathEvent(victim));
            }
            case "mob" -> {
                LivingEntity mob = new LivingEntity(EntityType.valueOf(word[2]));
                mob.setKiller(killer(word[1]));
                callEvent(new EntityDeathEvent(mob));
            }
            case "break" -> callEvent(new BlockBreakEvent(new Block(Material.valueOf(word[2])), player(word[1])));
            case "fish" -> callEvent(new PlayerFishEvent(player(word[1]), PlayerFishEvent.State.valueOf(word[2])));
            case "papi" -> out.println(PlaceholderAPI.setPlaceholders(getOfflinePlayer(word[1]), rest(line, 2)));
            default -> out.println("Unknown console line: " + line);
        }
    }

    private static String rest(String line, int words) {
        return line.split(" ", words + 1)[words];
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = online.get(name.toLowerCase());
        if (player == null) throw new IllegalArgumentException("No player online named " + name);
        return player;
    }

    private Player killer(String name) {
        return name.equals("-") ? null : player(name);
    }

    /**
     * Only the names under commands in plugin.yml are found, with no aliases read, and a command's
     * permission is never tested before its executor runs, whereas Bukkit checks it and refuses a
     * sender that lacks it.
     */
    private PluginCommand lookup(CommandSender sender, String label) {
        PluginCommand command = enabled ? commands.get(label.toLowerCase()) : null;
        if (command == null) sender.sendMessage("Unknown command: /" + label);
        return command;
    }

    /** Runs a typed command line; a command without executor, or whose executor gives false, answers with its usage. */
    private void command(CommandSender sender, String text) {
        String[] parts = text.split(" ");
        PluginCommand command = lookup(sender, parts[0]);
        if (command == null) return;
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        if (command.getExecutor() == null || !command.getExecutor().onCommand(sender, command, parts[0], args)) {
            sender.sendMessage(command.getUsage().replace("<command>", parts[0]));
        }
    }

    /** Prints the completions of a typed line; a trailing space makes an empty last argument. */
    private void tab(CommandSender sender, String text) {
        String[] parts = text.split(" ", -1);
        PluginCommand command = lookup(sender, parts[0]);
        if (command == null) return;
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        List<String> result = command.getTabCompleter() == null ? null
                : command.getTabCompleter().onTabComplete(sender, command, parts[0], args);
        if (result == null) {
            String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
            result = online.values().stream().map(Player::getName).filter(n -> n.toLowerCase().startsWith(last)).toList();
        }
        out.println(result);
    }

    private void callEvent(Event event) {
        if (!enabled) return;
        for (Listener listener : List.copyOf(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                // Only public methods, inherited ones included, are seen here, while Bukkit also
                // takes non-public handlers a listener declares; there are no priorities, and an
                // exception from a handler ends the dispatch and goes to guard, where Bukkit logs
                // it and moves on to the next handler.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e.getCause() == null ? e : e.getCause());
                    }
                }
            }
        }
    }

    @Override public PluginManager getPluginManager() { return this; }
    @Override public BukkitScheduler getScheduler() { return this; }
    @Override public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(online.values()); }

    /** An online player of that name, else an offline one with the UUID an offline-mode server gives the name. */
    @Override public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer player = online.get(name.toLowerCase());
        return player != null ? player : new Offline(offlineUuid(name), name);
    }

    @Override public Player getPlayer(UUID uuid) {
        return online.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    /**
     * The owner is ignored and registering works in any state, whereas Bukkit refuses a plug-in
     * that is not enabled.
     */
    @Override public void registerEvents(Listener listener, Plugin owner) { listeners.add(listener); }

    @Override public Plugin getPlugin(String name) {
        if (name.equals(plugin.getName())) return plugin;
        // The PlaceholderAPI stand-in ships in this jar beside the server, so it is always there.
        return name.equals("PlaceholderAPI") ? () -> "PlaceholderAPI" : null;
    }

    @Override public void disablePlugin(Plugin target) {
        if (target != plugin || !enabled) return;
        out.println("[server] Disabling " + plugin.getName() + " v" + version);
        enabled = false;
        plugin.onDisable();
    }

    /**
     * The owner is ignored, so a task scheduled while the plug-in is disabled is accepted, which
     * Bukkit refuses; the delay counts wall-clock milliseconds, not server ticks.
     */
    @Override public void runTaskLater(Plugin owner, Runnable task, long delayTicks) {
        thread.schedule(() -> {
            if (enabled) guard(task);
        }, delayTicks * 50, TimeUnit.MILLISECONDS);
    }

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private record Offline(UUID getUniqueId, String getName) implements OfflinePlayer {}

    private final class StandInPlayer extends Player {
        private boolean op;
        private Inventory open;

        StandInPlayer(String name) { super(offlineUuid(name), name); }

        @Override public void sendMessage(String message) { out.println("[" + getName() + "] " + message); }

        /** Players hold only the permissions that plugin.yml gives to operators, and only while op. */
        @Override public boolean hasPermission(String permission) { return op && opPermissions.contains(permission); }

        @Override public void openInventory(Inventory inventory) {
            open = inventory;
            out.println("[" + getName() + "] opens " + inventory.getTitle());
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                ItemStack item = inventory.getItem(slot);
                if (item == null) continue;
                ItemMeta meta = item.getItemMeta();
                out.println("  " + slot + " " + item.getType() + " " + meta.getDisplayName() + " " + meta.getLore());
            }
        }
    }
}
