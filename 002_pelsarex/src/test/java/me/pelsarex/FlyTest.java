/*
 * Drives the wings feature through commands and events: /wings toggles it under wings.use, and
 * /wings item gives a named Potion of Flight under wings.give. Drinking that potion turns wings
 * on, wings cancel fall damage until death, and sprinting with wings moves the player along their
 * look direction.
 */
package me.pelsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

public class FlyTest {
	/**
	 * Replies are compared whole, colour codes included, so any change to their wording or colours
	 * breaks these checks.
	 */
	private static final String ENABLED = "§b[IB] §3Wings enabled.";
	private static final String DISABLED = "§b[IB] §3Wings disabled.";
	private static final String REFUSED = "§4[IB] §cYou do not have permission for that.";
	private Server server;
	private Player p;

	@Before
	public void load() throws Exception {
		server = new Server(new File("target/plugins"));
		server.loadPlugin(new File("target/classes"));
		p = server.join("Steve");
	}

	/**
	 * Throws when no message has arrived yet, so use it only after a step that must reply.
	 */
	private String last() {
		return p.messages.get(p.messages.size() - 1);
	}

	private boolean fallCancelled(DamageCause cause) {
		EntityDamageEvent event = new EntityDamageEvent(p, cause);
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	private void look(float pitch) {
		Location l = p.getLocation();
		p.teleport(new Location(l.getX(), l.getY(), l.getZ(), 0, pitch));
	}

	@Test
	public void commandsNeedTheirPermission() {
		server.dispatchCommand(p, "wings");
		assertEquals(REFUSED, last());
		server.dispatchCommand(p, "wings item");
		// Two messages in all means the refusal above plus one reply to 'wings item', and the
		// empty hand shows that it gave nothing.
		assertEquals(2, p.messages.size());
		assertEquals(Material.AIR, p.getItemInHand().getType());
		p.permissions.add("wings.use");
		server.dispatchCommand(p, "wings");
		assertEquals(ENABLED, last());
		server.dispatchCommand(p, "wings");
		assertEquals(DISABLED, last());
	}

	@Test
	public void onlyTheFlightPotionGivesWings() {
		p.permissions.add("wings.give");
		server.dispatchCommand(p, "wings item");
		ItemStack potion = p.getItemInHand();
		assertEquals("§rPotion of Flight", potion.getItemMeta().getDisplayName());
		// A plain potion without the flight name must bring no reply at all.
		server.getPluginManager().callEvent(new PlayerItemConsumeEvent(p, new ItemStack(Material.POTION, 1)));
		assertTrue(p.messages.isEmpty());
		server.getPluginManager().callEvent(new PlayerItemConsumeEvent(p, potion));
		assertEquals(ENABLED, last());
	}

	@Test
	public void wingsStopFallDamageUntilDeath() {
		assertFalse(fallCancelled(DamageCause.FALL));
		p.permissions.add("wings.use");
		server.dispatchCommand(p, "wings");
		assertTrue(fallCancelled(DamageCause.FALL));
		assertFalse(fallCancelled(DamageCause.ENTITY_ATTACK));
		server.getPluginManager().callEvent(new PlayerDeathEvent(p));
		assertEquals(DISABLED, last());
		assertFalse(fallCancelled(DamageCause.FALL));
	}

	@Test
	public void sprintingWithWingsFliesWhereThePlayerLooks() {
		p.permissions.add("wings.use");
		server.dispatchCommand(p, "wings");
		look(-30);
		p.setSprinting(true);
		server.getPluginManager().callEvent(new PlayerToggleSprintEvent(p));
		server.tick();
		server.tick();
		// Pitch -30 gives the look direction (0, 0.5, 0.866), and after two ticks the player has
		// moved 0.6 along it: about 0.52 in z and 0.3 up from y 1.
		assertEquals(0.6 * Math.cos(Math.toRadians(30)), p.getLocation().getZ() - 0.5, 1e-9);
		assertEquals(0.3, p.getLocation().getY() - 1, 1e-9);
		look(30);
		double z = p.getLocation().getZ();
		server.tick();
		// Pitch 30 tips the direction down to (0, -0.5, 0.866), and one more tick adds 0.8 times
		// its z, about 0.69.
		assertEquals(0.8 * Math.cos(Math.toRadians(30)), p.getLocation().getZ() - z, 1e-9);
		p.setSprinting(false);
		server.getPluginManager().callEvent(new PlayerToggleSprintEvent(p));
		server.tick();
		z = p.getLocation().getZ();
		server.tick();
		// One tick after sprinting stops, z must not move at all, with a tolerance of zero.
		assertEquals(z, p.getLocation().getZ(), 0);
		server.dispatchCommand(p, "wings");
		assertFalse(p.getAllowFlight());
	}
}
