// stand-in for the bukkit api: the block types the plugin names, and air for an empty block
package org.bukkit;

public enum Material {
	AIR, BOOKSHELF, STONE, NETHERRACK, ENDER_STONE, WALL_SIGN, SIGN_POST, SIGN
}
