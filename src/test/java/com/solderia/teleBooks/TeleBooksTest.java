/*
 * Runs the TeleBooks plugin end to end on the stub server and checks what players are told and
 * where they end up. Each test calls start() first, which builds a server over a fresh temporary
 * folder and enables the plugin from plugin.yml. Players then join with chosen permissions and
 * stand on a shelf made by Main.build. Clicks go through the plugin manager as right-click events
 * and commands through dispatchCommand. start() must come before join(), because join looks up the
 * world on the current server.
 */
package com.solderia.teleBooks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Main;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TeleBooksTest {

	/**
	 * Every permission the plugin checks; tests pass a subset of these to provoke refusals.
	 */
	static final String[] ALL = {"telebooks.use", "telebooks.overworld", "telebooks.nether", "telebooks.end", "telebooks.help", "telebooks.version", "telebooks.reload"};
	/**
	 * The first click on a valid shelf only sends this and leaves the player in place.
	 */
	static final String WARNING = "§6[TB]§2 This is your warning on next click it will teleport you!";

	/**
	 * Each test gets its own empty folder, so the first start never finds an old config.yml.
	 */
	@TempDir
	File folder;
	Server server;

	File config() {
		// Matches the data folder that Server.loadPlugin gives the plugin, plugins/<name>,
		// assuming plugin.yml names it TeleBooks.
		return new File(folder, "plugins/TeleBooks/config.yml");
	}

	String readConfig() throws Exception {
		return new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
	}

	void writeConfig(String text) throws Exception {
		// Creates plugins/TeleBooks if it is missing, so a config can be written into the folder.
		config().getParentFile().mkdirs();
		Files.write(config().toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	void start() throws Exception {
		// A new Server also points the static Bukkit.server at itself, so a second start()
		// replaces the first server for the plugin.
		server = new Server(folder);
		server.loadPlugin();
	}

	Player join(String name, String world, String... permissions) {
		// Everyone starts at 1, 64, 1 facing yaw 90, pitch 30, so a shelf built at their feet sits
		// at block 1,64,1, with its material at y 63 and 65 and the sign at 2,65,1.
		Player player = new Player(name, new Location(server.getWorld(world), 1, 64, 1, 90, 30), permissions);
		server.join(player);
		return player;
	}

	void click(Player player, Block shelf) {
		server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, shelf));
	}

	String last(Player player) {
		List<String> messages = player.getMessages();
		// Throws on a player who has had no message yet.
		return messages.get(messages.size() - 1);
	}

	// builds a stone shelf where the player stands, clicks it twice and clicks once more on cooldown
	void teleportAndClickAgain(Player player) {
		Block shelf = Main.build(player.getLocation(), Material.STONE, "10", "70", "-20");
		click(player, shelf);
		click(player, shelf);
		// The event names the shelf block directly, so this click reaches the same shelf although
		// the player now stands at 10, 70, -20.
		click(player, shelf);
	}

	@Test
	void enableWritesTheDefaultConfigAndKeepsAnExistingOne() throws Exception {
		start();
		// The plugin writes its shipped default on the first enable.
		assertEquals("cooldown: 5\n", readConfig());
		writeConfig("cooldown: 2\n");
		start();
		Player alice = join("alice", "world", ALL);
		teleportAndClickAgain(alice);
		assertEquals("cooldown: 2\n", readConfig());
		// Clicking right after the teleport reports the whole cooldown from the edited file, 2
		// seconds.
		assertEquals("§6[TB] §4You have 2 seconds left in your cooldown.", last(alice));
	}

	@Test
	void shelvesTeleportBetweenWorlds() throws Exception {
		start();
		// from, blocks, to
		String[][] trips = {{"world_nether", "STONE", "world"}, {"world_the_end", "STONE", "world"}, {"world", "NETHERRACK", "world_nether"}, {"world", "ENDER_STONE", "world_the_end"}};
		for (String[] trip : trips) {
			Player alice = join("alice", trip[0], ALL);
			Location from = alice.getLocation();
			Block shelf = Main.build(from, Material.valueOf(trip[1]), "10", "70", "-20");
			click(alice, shelf);
			assertEquals(WARNING, last(alice));
			// After the warning the location object must be the very same one, proving no teleport
			// happened.
			assertSame(from, alice.getLocation());
			click(alice, shelf);
			Location to = alice.getLocation();
			assertEquals(trip[2], to.getWorld().getName());
			// The player keeps their facing, yaw 90 and pitch 30, across the trip.
			assertArrayEquals(new double[] {10, 70, -20, 90, 30}, new double[] {to.getX(), to.getY(), to.getZ(), to.getYaw(), to.getPitch()});
			// Each trip joins a new alice after this one quits, and the test expects her to be
			// warned again.
			server.quit(alice);
		}
		// each player is warned before their own first teleport
		Player alice = join("alice", "world", ALL);
		Player bob = join("bob", "world", ALL);
		Block shelf = Main.build(alice.getLocation(), Material.STONE, "10", "70", "-20");
		click(alice, shelf);
		// Bob is warned although alice was warned at this shelf, so the warning is kept per
		// player.
		click(bob, shelf);
		assertEquals(WARNING, last(bob));
		assertEquals(1, bob.getLocation().getX());
		click(alice, shelf);
		assertEquals(10, alice.getLocation().getX());
	}

	@Test
	void cooldownHoldsUntilThePlayerRejoins() throws Exception {
		start();
		Player alice = join("alice", "world", ALL);
		teleportAndClickAgain(alice);
		assertEquals("§6[TB] §4You have 5 seconds left in your cooldown.", last(alice));
		assertEquals(10, alice.getLocation().getX());
		server.quit(alice);
		// The same player object rejoins; the next click warns instead of reporting a cooldown, so
		// quitting clears both.
		server.join(alice);
		click(alice, Main.build(alice.getLocation(), Material.STONE, "1", "64", "1"));
		assertEquals(WARNING, last(alice));
		assertEquals(10, alice.getLocation().getX());
	}

	@Test
	void commandsAnswerByNameAndAlias() throws Exception {
		start();
		Player alice = join("alice", "world", ALL);
		// The alias tb below reaches the same command through the aliases in plugin.yml.
		server.dispatchCommand(alice, "/telebooks");
		assertEquals("§4Usage: /telebooks <help/version/reload>", last(alice));
		server.dispatchCommand(alice, "/tb help");
		assertTrue(alice.getMessages().contains("§4=-=-=-Building Instruction-=-=-="));
		assertEquals("    §64. Right click the bookshelf to teleport", last(alice));
		server.dispatchCommand(alice, "/tb version");
		assertEquals("§4Telebooks Version: 1.1", last(alice));
		ConsoleCommandSender console = new ConsoleCommandSender();
		server.dispatchCommand(console, "/tb version");
		// The console holds every permission and gets exactly one line.
		assertEquals(Collections.singletonList("§4Telebooks Version: 1.1"), console.getMessages());
		writeConfig("cooldown: 3\n");
		server.dispatchCommand(alice, "/tb reload");
		List<String> messages = alice.getMessages();
		// Reload reports the new value before finishing, and the next cooldown uses 3.
		assertEquals(Arrays.asList(" 3", "§6[TB] §2 Telebooks finished reloading!"), messages.subList(messages.size() - 2, messages.size()));
		teleportAndClickAgain(alice);
		assertEquals("§6[TB] §4You have 3 seconds left in your cooldown.", last(alice));
	}

	@Test
	void badSignsAndBlocksAreRefused() throws Exception {
		start();
		Player alice = join("alice", "world", ALL);
		Location from = alice.getLocation();
		click(alice, Main.build(from, Material.STONE, "10", "abc", "-20"));
		// The bad y (third sign line) is the only message: no warning and no move.
		assertEquals(Collections.singletonList("§6[TB]§4 Line 3 is not a valid Number = abc"), alice.getMessages());
		Block shelf = Main.build(from, Material.STONE, "10", "70", "-20");
		click(alice, shelf);
		// Changes the block under the shelf to netherrack, so the blocks above and below no longer
		// match.
		from.getWorld().getBlockAt(new Location(from.getWorld(), 1, 63, 1)).setType(Material.NETHERRACK);
		click(alice, shelf);
		click(alice, shelf);
		assertTrue(last(alice).endsWith("Valid blocks are stone, netherrack, and end stone."));
		// One number error, one warning, then one refusal for each of the two mismatched clicks.
		assertEquals(4, alice.getMessages().size());
		assertSame(from, alice.getLocation());
	}

	@Test
	void missingPermissionsRefuse() throws Exception {
		start();
		Player alice = join("alice", "world", "telebooks.use", "telebooks.overworld");
		Location from = alice.getLocation();
		Block shelf = Main.build(from, Material.NETHERRACK, "10", "70", "-20");
		click(alice, shelf);
		click(alice, shelf);
		// Missing telebooks.nether refuses both clicks, with no warning first.
		assertEquals(Collections.nCopies(2, "You do not have permission to teleport to the nether"), alice.getMessages());
		assertSame(from, alice.getLocation());
		// Bob lacks telebooks.use, so his clicks are ignored without any message.
		Player bob = join("bob", "world", ALL[1], ALL[2], ALL[3]);
		Location bobFrom = bob.getLocation();
		click(bob, shelf);
		click(bob, shelf);
		assertTrue(bob.getMessages().isEmpty());
		assertSame(bobFrom, bob.getLocation());
		writeConfig("cooldown: 3\n");
		for (String command : new String[] {"/tb help", "/tb version", "/tb reload"}) {
			server.dispatchCommand(alice, command);
		}
		// After the two refusals come one refusal for each command.
		assertEquals(Arrays.asList("§6[TB]§4 You do not have permission to read the help", "§6[TB]§4 You do not have permission to read the version", "§6[TB]§4 You do not have permission to reload the plugin"), alice.getMessages().subList(2, 5));
		teleportAndClickAgain(alice);
		// Still 5, because the refused reload never read the file that says 3.
		assertEquals("§6[TB] §4You have 5 seconds left in your cooldown.", last(alice));
	}
}
