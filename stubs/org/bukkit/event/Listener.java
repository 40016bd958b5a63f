// stand-in for the bukkit api: a class whose event handlers are registered
package org.bukkit.event;

public interface Listener {
}
