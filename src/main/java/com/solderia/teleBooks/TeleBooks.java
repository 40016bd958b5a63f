package com.solderia.teleBooks;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class TeleBooks extends JavaPlugin implements Listener {

	final Permission PERM_TELEPORT_USE = new Permission("telebooks.use");
	final Permission PERM_TELEPORT_OVERWORLD = new Permission("telebooks.overworld");
	final Permission PERM_TELEPORT_NETHER = new Permission("telebooks.nether");
	final Permission PERM_TELEPORT_END = new Permission("telebooks.end");
	final Permission PERM_TELEPORT_HELP = new Permission("telebooks.help");
	final Permission PERM_TELEPORT_VERSION = new Permission("telebooks.version");
	final Permission PERM_TELEPORT_RELOAD = new Permission("telebooks.reload");

	HashMap<String, Long> cooldowns = new HashMap<String, Long>();
	HashMap<String, Boolean> hasBeenNotified = new HashMap<String, Boolean>();

	Location clickedBlockUpLoc;
	Location clickedBlockDownLoc;
	Block clickedBlockUp;
	Block clickedBlockDown;

	int seconds = 5;
	long timeRemaining;
	String destWorld = null;
	int limit = 2;
	// the clicking player's step, loaded from and saved to justNotifiedByPlayer on each click
	int justNotified = 999;
	HashMap<String, Integer> justNotifiedByPlayer = new HashMap<String, Integer>();

	public void onEnable() {
		// check if config exist
		if (!getConfig().isSet("cooldown")) {
			getLogger().info("Generating the config.yml");
			getConfig().options().copyDefaults(true);
			saveConfig();
		}
		// register events
		Bukkit.getPluginManager().registerEvents(this, this);
		// loads cooldowns
		seconds = getConfig().getInt("cooldown");
		// Players already online at enable never fire a join event, so they get their entries
		// here.
		for (Player p : Bukkit.getOnlinePlayers()) {
			cooldowns.put(p.getName(), 0L);
		}
		// loads the hasBeenNotified
		for (Player p : Bukkit.getOnlinePlayers()) {
			hasBeenNotified.put(p.getName(), false);
		}

	}

	public void onDisable() {
		// clears cooldowns
		cooldowns.clear();
		// clears hasBeenNotified
		hasBeenNotified.clear();
	}


	@EventHandler
	public void onPlayerInteractEvent(PlayerInteractEvent event) {
		if (event.getPlayer().hasPermission(PERM_TELEPORT_USE)){
			if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (event.getClickedBlock().getType() == Material.BOOKSHELF) {
					if (event != null) {
						Block clickedBlock = event.getClickedBlock();
						//Assigns the blocks above and below the bookshelf
						clickedBlockUpLoc = new Location(clickedBlock.getWorld(), clickedBlock.getX(), clickedBlock.getY() + 1, clickedBlock.getZ());
						clickedBlockDownLoc = new Location(clickedBlock.getWorld(), clickedBlock.getX(), clickedBlock.getY() - 1, clickedBlock.getZ());
						Block clickedBlockUp = clickedBlock.getWorld().getBlockAt(clickedBlockUpLoc);
						Block clickedBlockDown = clickedBlock.getWorld().getBlockAt(clickedBlockDownLoc);
						Block signBlock = null;
						//assign locations for the sides of the top block
						Location locOne =  new Location(clickedBlockUpLoc.getWorld(), clickedBlockUpLoc.getX() - 1, clickedBlockUpLoc.getY(), clickedBlockUpLoc.getZ());
						Location locTwo =  new Location(clickedBlockUpLoc.getWorld(), clickedBlockUpLoc.getX() + 1, clickedBlockUpLoc.getY(), clickedBlockUpLoc.getZ());
						Location locThree =  new Location(clickedBlockUpLoc.getWorld(), clickedBlockUpLoc.getX(), clickedBlockUpLoc.getY(), clickedBlockUpLoc.getZ() + 1);
						Location locFour =  new Location(clickedBlockUpLoc.getWorld(), clickedBlockUpLoc.getX(), clickedBlockUpLoc.getY(), clickedBlockUpLoc.getZ() - 1);
						Location[] signBlocks = {locOne, locTwo, locThree, locFour};
						// While this is true, hasCoolDown has just set timeRemaining, which the
						// cooldown messages in the else branch below print.
						if (!hasCoolDown(event.getPlayer())) {
							// Clears the warning flag on every click made off cooldown, so
							// notified() reads false in the checks below. Whether this click warns
							// or teleports is then decided by justNotified.
							hasBeenNotified.put(event.getPlayer().getName(), false);
							justNotified = justNotifiedByPlayer.getOrDefault(event.getPlayer().getName(), 999);
							// for loop to loop through the four posibly blocks that the sign could be at and assigns the location.
							for(Location loc : signBlocks) {
								Block currBlock = clickedBlock.getWorld().getBlockAt(loc);
								// Only sign types pass, so the cast to Sign below holds.
								if (currBlock.getType() == Material.WALL_SIGN || currBlock.getType() == Material.SIGN_POST || currBlock.getType() == Material.SIGN) {
									signBlock = currBlock;
									break;
								} else {
									signBlock = null;
								}
							}

							if (signBlock != null) {
								// a string and double array to hold the X Y and z coordinates 
								// Index of of 0 will hold any value 
								String[] strLines = new String[4];
								Double[] doubleLines = new Double[4];
								// creates a sign object
								Sign accualSign = (Sign) signBlock.getState();
								// for loop that checks lines two to four of the sign to see if they are not a number 
								for (int x = 1; x < 4; x++) {
									try {
										strLines[x] = accualSign.getLine(x);
										doubleLines[x] = Double.parseDouble(strLines[x]);
									} catch (java.lang.NumberFormatException ex) {
										// x+1 turns the zero-based index back into the line number
										// the player sees.
										event.getPlayer().sendMessage("§6[TB]§4 Line " + (x+1) + " is not a valid Number = " + accualSign.getLine(x));
										// Sentinel for a line that failed to parse. A sign whose
										// line really holds this number is refused as well.
										doubleLines[x] = -999999999.00;
									}
								}
								// checks to see if there was an error
								if (doubleLines[1] == -999999999.00 || doubleLines[2] == -999999999.00 || doubleLines[3] == -999999999.00) {
									// ends the method 
									return;
								}
								
								// Checks for the nether portal
								if (clickedBlockDown.getType() == Material.NETHERRACK && clickedBlockUp.getType() == Material.NETHERRACK) {
									// The target is the base world's name plus a suffix, e.g.
									// "world" or "world_the_end" -> "world_nether".
									destWorld = event.getPlayer().getLocation().getWorld().getName().replaceAll("(_nether|_the_end)$", "");
									destWorld = destWorld + "_nether";
									if (!event.getPlayer().hasPermission(PERM_TELEPORT_NETHER)) {
										// A null destWorld stops the teleport further down.
										destWorld = null;
										event.getPlayer().sendMessage("You do not have permission to teleport to the nether");
									}
									// justNotified runs 1 -> 2 -> 0. The first click warns and
									// sets 1, and the check at the end of this click raises it to
									// 2. The next click skips this warning, teleports, and resets
									// it to 0.
									if (event.getPlayer().hasPermission(PERM_TELEPORT_NETHER) && !notified(event.getPlayer()) && !hasCoolDown(event.getPlayer()) && justNotified != 2) {
										event.getPlayer().sendMessage("§6[TB]§2 This is your warning on next click it will teleport you!");
										notify(event.getPlayer());
										justNotified = 1;
									}

								} else if (clickedBlockDown.getType() == Material.STONE && clickedBlockUp.getType() == Material.STONE) {
									// Checks if the player is in the end
									if (event.getPlayer().getLocation().getWorld().getName().contains("_the_end")) {
										int nameLength = event.getPlayer().getLocation().getWorld().getName().length();
										// 8 is the length of "_the_end". For example,
										// "world_the_end" has 13 characters, and 13 - 8 = 5 gives
										// "world".
										nameLength = nameLength - 8;
										destWorld = event.getPlayer().getLocation().getWorld().getName().substring(0, nameLength);
										event.getPlayer().sendMessage(destWorld);
									}
									// Checks if the player is in the nether
									if (event.getPlayer().getLocation().getWorld().getName().contains("_nether")) {
										int nameLength = event.getPlayer().getLocation().getWorld().getName().length();
										// 7 is the length of "_nether". For example,
										// "world_nether" has 12 characters, and 12 - 7 = 5 gives
										// "world".
										nameLength = nameLength - 7;
										destWorld = event.getPlayer().getLocation().getWorld().getName().substring(0, nameLength);
										event.getPlayer().sendMessage(destWorld);
									}
									// Overworld
									if (!event.getPlayer().getLocation().getWorld().getName().contains("_nether") && !event.getPlayer().getLocation().getWorld().getName().contains("_the_end")) {
										destWorld = event.getPlayer().getLocation().getWorld().getName();
									}

									if (!event.getPlayer().hasPermission(PERM_TELEPORT_OVERWORLD)) {
										destWorld = null;
										event.getPlayer().sendMessage("You do not have permission to teleport to the overworld");
									}
									if (event.getPlayer().hasPermission(PERM_TELEPORT_OVERWORLD) && !notified(event.getPlayer()) && !hasCoolDown(event.getPlayer()) && justNotified != 2) {
										event.getPlayer().sendMessage("§6[TB]§2 This is your warning on next click it will teleport you!");
										notify(event.getPlayer());
										justNotified = 1;
									}

								} else if (clickedBlockDown.getType() == Material.ENDER_STONE && clickedBlockUp.getType() == Material.ENDER_STONE) {//end
									destWorld = event.getPlayer().getLocation().getWorld().getName().replaceAll("(_nether|_the_end)$", "");
									destWorld = destWorld + "_the_end";
									if (!event.getPlayer().hasPermission(PERM_TELEPORT_END)) {
										destWorld = null;
										event.getPlayer().sendMessage("You do not have permission to teleport to the End");
									}
									if (event.getPlayer().hasPermission(PERM_TELEPORT_END) && !notified(event.getPlayer()) && !hasCoolDown(event.getPlayer()) && justNotified != 2) {
										event.getPlayer().sendMessage("§6[TB]§2 This is your warning on next click it will teleport you!");
										notify(event.getPlayer());
										justNotified = 1;
									}

								} else {
									event.getPlayer().sendMessage("§[6[TB]§4 ERROR blocks not reconised or not the same blocks. Valid blocks are stone, netherrack, and end stone.");
									// no teleport with the world of an earlier click
									destWorld = null;
								}
								// teleports the player to the destLoc
								if (destWorld != null) {
									// used to making so you have to be notified at least once and on comeing click it send you
									if (justNotified == 2) {
										// Keeps the player's current yaw and pitch, so only the
										// position changes.
										Location destLoc = new Location(Bukkit.getServer().getWorld(destWorld), doubleLines[1], doubleLines[2], doubleLines[3], event.getPlayer().getLocation().getYaw(), event.getPlayer().getLocation().getPitch());
										event.getPlayer().teleport(destLoc);
										// Cooldown starts only after a real teleport, and the
										// warning must be given again before the next one.
										activateCoolDown(event.getPlayer());
										expireNotification(event.getPlayer());
										justNotified = 0;
									}
									if (justNotified == 1) {
										justNotified = 2;
									}
									justNotifiedByPlayer.put(event.getPlayer().getName(), justNotified);
								} else {
									// ends the method 
									return;
								}
							} else {
								// ends the method 
								return;
							} 
						} else {
							// Checks for the nether portal
							if (clickedBlockDown.getType() == Material.NETHERRACK && clickedBlockUp.getType() == Material.NETHERRACK) {
								// The remaining time shown was computed by the hasCoolDown call at
								// the top of this branch. Clicks on shelves without a valid block
								// pair get no message.
								event.getPlayer().sendMessage("§6[TB] §4You have " + timeRemaining + " seconds left in your cooldown.");
								expireNotification(event.getPlayer());
								// Overworld
							} else if (clickedBlockDown.getType() == Material.STONE && clickedBlockUp.getType() == Material.STONE) {
								event.getPlayer().sendMessage("§6[TB] §4You have " + timeRemaining + " seconds left in your cooldown.");
								expireNotification(event.getPlayer());
								//end
							} else if (clickedBlockDown.getType() == Material.ENDER_STONE && clickedBlockUp.getType() == Material.ENDER_STONE) {
								event.getPlayer().sendMessage("§6[TB] §4You have " + timeRemaining + " seconds left in your cooldown.");
								expireNotification(event.getPlayer());
							}
						}
					}
				}
			}
		}
	}

	@EventHandler
	// removes players from hash maps once they leave
	public void onPlayerQuit(PlayerQuitEvent event) {
		// Drops the player's state, so a rejoin starts with no cooldown.
		cooldowns.remove(event.getPlayer().getName());
		hasBeenNotified.remove(event.getPlayer().getName());
		justNotifiedByPlayer.remove(event.getPlayer().getName());
	}

	@EventHandler
	// adds players to hash maps once they join
	public void onJoinEvent(PlayerJoinEvent event) {
		cooldowns.put(event.getPlayer().getName(), 0L);
		hasBeenNotified.put(event.getPlayer().getName(), false);
	}

	/**
	 * Every online player must have an entry in cooldowns. A stored 0 means no cooldown is
	 * running.
	 */
	public boolean hasCoolDown(Player player) {
		// checks for players who have no cooldown with a 0 value
		if (cooldowns.get(player.getName()) == 0) {
			// returns false if they have a 0 because they don't have a cooldown
			return false;
		} else {
			// Uses <=, so a click exactly at the limit is still on cooldown. With seconds = 5 and
			// 2300 ms elapsed: 2300 / 1000 = 2, and 5 - 2 = 3 seconds are reported.
			if (System.currentTimeMillis() - cooldowns.get(player.getName()) <= (seconds*1000)) {
				timeRemaining = (System.currentTimeMillis() - cooldowns.get(player.getName()));
				// divids by 1000 because 1000 miliseconds is a sec
				timeRemaining = timeRemaining/1000;
				// findes how many seconds untill cooldown is over
				timeRemaining = seconds - timeRemaining;
				return true;
			} else {
				return false;
			}
		}
	}

	public void activateCoolDown(Player player) {
		// A real timestamp is never 0, so hasCoolDown switches to the elapsed-time check.
		cooldowns.put(player.getName(), System.currentTimeMillis());
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String args[]) {
		// Accepts either the full command name or the tb name.
		if ((cmd.getName().equalsIgnoreCase("telebooks") || cmd.getName().equalsIgnoreCase("tb"))) {
			if (args.length == 0) {
				sender.sendMessage("§4" + "Usage: /telebooks <help/version/reload>");
			}else {
				if (args[0].equalsIgnoreCase("help")) {
					if (sender.hasPermission(PERM_TELEPORT_HELP)) {
						sender.sendMessage("§4" + "=-=-=-Building Instruction-=-=-=");
						sender.sendMessage("§6" + "Valid Blocks:");
						sender.sendMessage("§l§7" + "    Stone - Overworld");
						sender.sendMessage("§l§4" + "    Nether - Netherrack");
						sender.sendMessage("§l§e" + "    End - Endstone");
						sender.sendMessage(" ");
						sender.sendMessage("§6" + "Directions:");
						sender.sendMessage("    " + "§6" + "1. Place bookshelf");
						sender.sendMessage("    " + "§6" + "2. Place a valid block on top and botom of the bookshelf");
						sender.sendMessage("    " + "§6" + "3. place a sign on the top block");
						sender.sendMessage("    " + "§6" + "    3a. Line one: <Anything>");
						sender.sendMessage("    " + "§6" + "    3b. Line two: X coordinate");
						sender.sendMessage("    " + "§6" + "    3c. Line three: Y coordinate");
						sender.sendMessage("    " + "§6" + "    3d. Line four: Z coordinate");
						sender.sendMessage("    " + "§6" + "4. Right click the bookshelf to teleport");
					} else {
						sender.sendMessage("§6[TB]§4 You do not have permission to read the help");
					}
				}
				// These are separate checks, but only one subcommand word can match.
				if (args[0].equalsIgnoreCase("version")) {
					if (sender.hasPermission(PERM_TELEPORT_VERSION)) {
						sender.sendMessage("§4" + "Telebooks Version: 1.1");
					} else {
						sender.sendMessage("§6[TB]§4 You do not have permission to read the version");
					}
				}
				// reset's the config, cooldownMap
				if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission(PERM_TELEPORT_RELOAD)) {
						getLogger().info(sender.getName() + " just reloaded telebooks");
						// Clears up cooldowns
						cooldowns.clear();
						hasBeenNotified.clear();
						// reloads the config and loads cooldowns into the map
						reloadConfig();
						// The new cooldown length applies to every later check.
						seconds = getConfig().getInt("cooldown");
						sender.sendMessage(" " + getConfig().getInt("cooldown"));
						for (Player p : Bukkit.getOnlinePlayers()) {
							cooldowns.put(p.getName(), 0L);
						}
						// loads the hasBeenNotified
						for (Player p : Bukkit.getOnlinePlayers()) {
							hasBeenNotified.put(p.getName(), false);
						}
						sender.sendMessage("§6[TB] §2 Telebooks finished reloading!");
						return true;
					} else {
						sender.sendMessage("§6[TB]§4 You do not have permission to reload the plugin");
					}
				}
			}
			return true;
		}
		// Returning false for any other command lets Bukkit show that command's usage.
		return false;
	}

	public boolean notified(Player player) {
		// Requires an entry for the player. Join, onEnable and reload add one.
		return hasBeenNotified.get(player.getName());
	}

	public void notify(Player player) {
		// set to true so it can't be notified until it goes back to false
		hasBeenNotified.put(player.getName(), true);
	}
	
	public void expireNotification(Player player) {
		hasBeenNotified.put(player.getName(), false);
	}
}
