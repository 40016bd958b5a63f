// stand-in for the bukkit api: a player with a name, a place and the permissions it holds
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

public class Player implements CommandSender {

	private final String name;
	private final List<String> permissions;
	private final List<String> messages = new ArrayList<String>();
	private Location location;

	public Player(String name, Location location, String... permissions) {
		this.name = name;
		this.location = location;
		this.permissions = Arrays.asList(permissions);
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public boolean hasPermission(Permission perm) {
		return permissions.contains(perm.getName());
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
		messages.add(message);
	}

	// every message sent so far, oldest first
	public List<String> getMessages() {
		return messages;
	}

	public void teleport(Location loc) {
		location = loc;
		System.out.println(name + " teleports to " + loc.getWorld().getName() + " " + loc.getX() + ", " + loc.getY() + ", " + loc.getZ());
	}
}
