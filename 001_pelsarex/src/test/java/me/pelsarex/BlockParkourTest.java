/*
 * Expects a jump from the ground to carry the player onto a two-block wall ahead, and no lift
 * while they are still in the air.
 */
package me.pelsarex;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;
import org.junit.Before;
import org.junit.Test;

public class BlockParkourTest {
	private Server server;
	private Player p;

	@Before
	public void load() throws Exception {
		server = new Server(new File("target/plugins"));
		server.loadPlugin(new File("target/classes"));
		p = server.join("Steve");
	}

	// A wall two blocks high just ahead of the player, who faces +z
	private void wall() {
		server.place(0, 1, 1, Material.STONE);
		server.place(0, 2, 1, Material.STONE);
	}

	// The highest the player's feet reach in the next 20 ticks
	private double highest() {
		double highest = p.getLocation().getY();
		for (int i = 0; i < 20; i++) {
			server.tick();
			highest = Math.max(highest, p.getLocation().getY());
		}
		return highest;
	}

	@Test
	public void jumpClimbsTheWallAhead() {
		wall();
		// The player joins at y 1 without being marked on the ground, and one tick lands them.
		server.tick();
		p.setVelocity(new Vector(0, 0.42, 0));
		// Plain gravity gives 0.42 up, then 0.08 less each tick, which peaks at y 2.32, so a
		// height above 3 means the player reached the top of the wall.
		assertTrue(highest() > 3);
		server.place(0, 1, 1, Material.AIR);
		server.place(0, 2, 1, Material.AIR);
		p.setVelocity(new Vector(0, 0.42, 0));
		assertTrue(highest() < 3);
	}

	@Test
	public void noClimbBeforeTouchingGround() {
		wall();
		// Starting in mid-air with no velocity, the player can only fall.
		p.teleport(new Location(0.5, 2.5, 0.5, 0, 0));
		assertTrue(highest() <= 2.5);
	}
}
