// stand-in for the bukkit api: how a player used a block
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
