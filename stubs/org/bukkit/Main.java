// stand-in for the host: starts the server with the plugin, lets alice join with the
// permissions given as arguments, and reads her actions and console commands from standard
// input, one a line
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class Main {

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.loadPlugin();
		Player alice = new Player("alice", new Location(server.getWorld("world"), 0, 64, 0), args);
		server.join(alice);
		Block shelf = null;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String[] words = line.trim().split("\\s+");
			if (line.startsWith("/")) {
				server.dispatchCommand(alice, line);
			} else if (words[0].equals("console")) {
				server.dispatchCommand(new ConsoleCommandSender(), line.trim().substring(7));
			} else if (words[0].equals("build")) {
				shelf = build(alice.getLocation(), Material.valueOf(words[1].toUpperCase()), words[2], words[3], words[4]);
			} else if (words[0].equals("click")) {
				server.getPluginManager().callEvent(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, shelf));
			} else if (words[0].equals("rejoin")) {
				server.quit(alice);
				server.join(alice);
			}
		}
		server.quit(alice);
		server.stop();
	}

	// a bookshelf at loc with the material above and below it, and a wall sign beside the top
	// block whose lines 2 to 4 are the given lines
	public static Block build(Location loc, Material material, String... lines) {
		World world = loc.getWorld();
		Block shelf = world.getBlockAt(loc);
		shelf.setType(Material.BOOKSHELF);
		world.getBlockAt(new Location(world, loc.getX(), loc.getY() + 1, loc.getZ())).setType(material);
		world.getBlockAt(new Location(world, loc.getX(), loc.getY() - 1, loc.getZ())).setType(material);
		Block signBlock = world.getBlockAt(new Location(world, loc.getX() + 1, loc.getY() + 1, loc.getZ()));
		signBlock.setType(Material.WALL_SIGN);
		Sign sign = (Sign) signBlock.getState();
		for (int i = 0; i < lines.length; i++) {
			sign.setLine(i + 1, lines[i]);
		}
		return shelf;
	}
}
