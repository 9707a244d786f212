// Stand-in for the Minecraft server: loads plug-ins from their plugin.yml, routes their commands,
// keeps a flat world of stone at y <= 0 and its players, runs ticks, and reads a console for one player.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final Map<String, Material> blocks = new HashMap<String, Material>();
	private final List<Player> players = new ArrayList<Player>();
	private final File pluginsFolder;

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		// Every new Server replaces the static one here, so each test can build its own, unlike
		// Bukkit, where setting the server a second time throws.
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	// Loads a plug-in jar or classes folder as its plugin.yml says, notes its commands and enables it
	@SuppressWarnings("unchecked")
	public void loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, Server.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		if (description.get("commands") != null) {
			for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
				commands.put(name.toLowerCase(), plugin);
			}
		}
		plugin.onEnable();
	}

	// Hands "name args..." to the plug-in whose plugin.yml names the command
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		return plugin != null && plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public Block getBlockAt(int x, int y, int z) {
		Material type = blocks.get(x + " " + y + " " + z);
		// Blocks never placed read as stone at y 0 and below and as air above, making a flat
		// world, unlike Bukkit, where blocks come from a World with its own terrain.
		return new Block(type != null ? type : y <= 0 ? Material.STONE : Material.AIR);
	}

	public void place(int x, int y, int z, Material type) {
		blocks.put(x + " " + y + " " + z, type);
	}

	public Player join(String name) {
		Player player = new Player(name, new Location(0.5, 1, 0.5, 0, 0));
		players.add(player);
		return player;
	}

	// Runs the due tasks, then moves each player and calls PlayerMoveEvent for them
	public void tick() {
		scheduler.tick();
		for (Player player : players) {
			player.move();
			pluginManager.callEvent(new PlayerMoveEvent(player));
		}
	}

	// The console: the player's name, then the plug-in jars; the words of each line are in the README
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		Player player = server.join(args[0]);
		for (int i = 1; i < args.length; i++) {
			server.loadPlugin(new File(args[i]));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = line.split(" ");
			ItemStack held = player.getItemInHand();
			if (line.startsWith("/")) {
				server.dispatchCommand(player, line.substring(1));
			} else if (words[0].equals("perm")) {
				player.permissions.add(words[1]);
			} else if (words[0].equals("place")) {
				server.place(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Material.valueOf(words[4]));
			} else if (words[0].equals("look")) {
				Location l = player.getLocation();
				player.teleport(new Location(l.getX(), l.getY(), l.getZ(), Float.parseFloat(words[1]), Float.parseFloat(words[2])));
			} else if (words[0].equals("jump") && player.isOnGround()) {
				player.setVelocity(new Vector(0, 0.42, 0));
			} else if (words[0].equals("sprint")) {
				player.setSprinting(!player.isSprinting());
				server.pluginManager.callEvent(new PlayerToggleSprintEvent(player));
			} else if (words[0].equals("tick")) {
				for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
					server.tick();
					Location l = player.getLocation();
					System.out.printf("%.2f %.2f %.2f%n", l.getX(), l.getY(), l.getZ());
				}
			} else if (words[0].equals("hold")) {
				player.getInventory().setHeldItemSlot(Integer.parseInt(words[1]));
				System.out.println(player.getItemInHand());
			} else if (words[0].equals("write")) {
				((BookMeta) held.getItemMeta()).addPage(line.substring(6));
			} else if (words[0].equals("sign")) {
				held.setType(Material.WRITTEN_BOOK);
			} else if (words[0].equals("drink")) {
				server.pluginManager.callEvent(new PlayerItemConsumeEvent(player, held));
				player.getInventory().remove(held);
			} else if (words[0].equals("fall")) {
				EntityDamageEvent event = new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL);
				server.pluginManager.callEvent(event);
				System.out.println("fall cancelled: " + event.isCancelled());
			} else if (words[0].equals("die")) {
				server.pluginManager.callEvent(new PlayerDeathEvent(player));
			}
		}
	}
}
