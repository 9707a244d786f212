// Stand-in for the Bukkit API: a player has started or stopped sprinting.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Lacks isSprinting(); Bukkit fires before the player's state changes.
 */
public class PlayerToggleSprintEvent {
	private final Player player;

	public PlayerToggleSprintEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
