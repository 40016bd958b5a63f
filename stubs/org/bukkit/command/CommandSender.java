// stand-in for the bukkit api: whoever sends a command
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public interface CommandSender {

	String getName();

	boolean hasPermission(Permission perm);

	void sendMessage(String message);
}
