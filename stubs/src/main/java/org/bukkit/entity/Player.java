// Stand-in for the Bukkit API: a player, with a place, a velocity, the permission nodes granted to them, 36 slots and the messages they receive.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player implements CommandSender {
	public final Set<String> permissions = new HashSet<String>();
	public final List<String> messages = new ArrayList<String>();
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	/**
	 * onGround stays false until the first move, though the player joins standing on stone.
	 */
	private boolean onGround, sprinting, allowFlight;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(message);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public Location getLocation() {
		return location.clone();
	}

	public void teleport(Location location) {
		this.location = location.clone();
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public boolean isOnGround() {
		return onGround;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
	}

	// One tick of movement: by the velocity, landing on top of a block that is not air when moving
	// down, stopping on the ground and falling 0.08 faster in the air
	public void move() {
		// Blocks never stop sideways motion here, unlike the game.
		location.add(velocity);
		double top = Math.ceil(location.getY());
		onGround = velocity.getY() <= 0 && Bukkit.getServer().getBlockAt((int) Math.floor(location.getX()), (int) top - 1, (int) Math.floor(location.getZ())).getType() != Material.AIR;
		if (onGround) {
			location.setY(top);
			velocity = new Vector(0, 0, 0);
		} else {
			velocity = new Vector(velocity.getX(), velocity.getY() - 0.08, velocity.getZ());
		}
	}
}
