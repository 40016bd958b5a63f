// stand-in for the server's console: a sender that is no player, holds every permission and
// prints what it is sent
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.permissions.Permission;

public class ConsoleCommandSender implements CommandSender {

	private final List<String> messages = new ArrayList<String>();

	public String getName() {
		return "CONSOLE";
	}

	public boolean hasPermission(Permission perm) {
		return true;
	}

	public void sendMessage(String message) {
		System.out.println("[CONSOLE] " + message);
		messages.add(message);
	}

	// every message sent so far, oldest first
	public List<String> getMessages() {
		return messages;
	}
}
