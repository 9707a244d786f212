/*
 * Lifts a player up a wall while they fall against it, as a Bukkit plugin that listens to its own
 * move events. playerMoveEvent keeps a per-player flag in landed and starts climb on a downward
 * move only when the flag is true. climb checks the blocks ahead, pushes the player up and
 * reschedules itself each tick while the checks pass.
 */
package me.pelsarex;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class BlockParkour extends JavaPlugin implements Listener {

	/**
	 * True once the player has touched ground. False after a climb tick runs or on first sight.
	 */
	public HashMap<Player, Boolean> landed = new HashMap<Player, Boolean>();

	@Override
	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(this, this);
	}

	// Pushes the player up while a solid block is ahead with two free blocks above it
	public void climb(final Player p) {
		// Horizontal look direction with Y dropped and not normalised, so its length is the cosine
		// of pitch: 1 looking level, 0.5 looking 60 degrees down.
		Vector vec = new Vector(p.getLocation().getDirection().getX(), 0, p.getLocation().getDirection().getZ());
		// Needs a solid block ahead, two passable blocks above it, and a passable block under the
		// feet, so the player must be airborne.
		if (!isWalkable(p.getLocation().add(vec).getBlock())
				&&
				isWalkable(p.getLocation().add(vec).add(new Vector(0, 1, 0)).getBlock())
				&&
				isWalkable(p.getLocation().add(vec).add(new Vector(0, 2, 0)).getBlock())
				&&
				isWalkable(p.getLocation().add(new Vector(0, -1, 0)).getBlock())) {
			// Replaces the whole velocity, zeroing horizontal motion.
			p.setVelocity(new Vector(0, 0.2, 0));


			// Keep climbing on the next tick
			getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

				@Override
				public void run() {
					climb(p);
					// Blocks new climb chains from move events until the player lands again.
					landed.put(p, false);
				}
			}, 1L);

		}
	}

	@EventHandler
	public void playerMoveEvent(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		// Only downward motion is considered.
		if (p.getVelocity().getY() < 0) {
			if (landed.containsKey(p)) {
				if (landed.get(p)) {
					climb(p);
				}
			} else {
				landed.put(p, false);
			}
		}
		// Checked after the fall logic, so this move event re-arms climbing.
		if (p.isOnGround()) {
			landed.put(p, true);
		}
	}

	// True for blocks a player can pass through
	public boolean isWalkable(Block b) {
		if (b.getType() == Material.AIR || b.getType() == Material.WATER ||
				b.getType() == Material.STATIONARY_WATER ||
				b.getType() == Material.SAPLING ||
				b.getType() == Material.CARPET ||
				b.getType() == Material.CROPS ||
				b.getType() == Material.DOUBLE_PLANT ||
				b.getType() == Material.FIRE ||
				b.getType() == Material.FLOWER_POT ||
				b.getType() == Material.IRON_TRAPDOOR ||
				b.getType() == Material.LADDER ||
				b.getType() == Material.LAVA ||
				b.getType() == Material.LEVER ||
				b.getType() == Material.LONG_GRASS ||
				b.getType() == Material.MELON_SEEDS ||
				b.getType() == Material.MELON_STEM ||
				b.getType() == Material.NETHER_STALK ||
				b.getType() == Material.NETHER_WARTS ||
				b.getType() == Material.PAINTING ||
				b.getType() == Material.POWERED_RAIL ||
				b.getType() == Material.RAILS ||
				b.getType() == Material.ACTIVATOR_RAIL ||
				b.getType() == Material.DETECTOR_RAIL ||
				b.getType() == Material.POWERED_RAIL ||
				b.getType() == Material.RED_MUSHROOM ||
				b.getType() == Material.BROWN_MUSHROOM ||
				b.getType() == Material.SNOW ||
				b.getType() == Material.SAPLING ||
				b.getType() == Material.TRAP_DOOR ||
				b.getType() == Material.SKULL ||
				b.getType() == Material.SKULL ||
                b.getType() == Material.STATIONARY_LAVA ||
				b.getType() == Material.BANNER ||
                b.getType() == Material.STANDING_BANNER ||
                b.getType() == Material.WALL_SIGN ||
                b.getType() == Material.WALL_BANNER)
			return true;
		// Every material not listed counts as solid.
		return false;
	}
}
