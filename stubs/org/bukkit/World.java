// stand-in for the bukkit api: a named world that keeps its blocks by x, y, z
package org.bukkit;

import java.util.HashMap;

import org.bukkit.block.Block;

public class World {

	private final String name;
	private final HashMap<String, Block> blocks = new HashMap<String, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(Location loc) {
		int x = (int) Math.floor(loc.getX());
		int y = (int) Math.floor(loc.getY());
		int z = (int) Math.floor(loc.getZ());
		// a block never asked for is made as air and kept, so its type can be set
		return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
	}
}
