// Stand-in for the Bukkit API: a player's 36 slots and the one they hold.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
	private final ItemStack[] items = new ItemStack[36];
	private int heldItemSlot;

	public void addItem(ItemStack item) {
		int slot = firstEmpty();
		if (slot != -1) {
			// A full inventory drops the item; Bukkit returns the leftovers.
			items[slot] = item;
		}
	}

	public int firstEmpty() {
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] == null) {
				return slot;
			}
		}
		return -1;
	}

	public void remove(ItemStack item) {
		for (int slot = 0; slot < items.length; slot++) {
			if (item.equals(items[slot])) {
				items[slot] = null;
			}
		}
	}

	public void setHeldItemSlot(int slot) {
		heldItemSlot = slot;
	}

	// An empty hand holds air
	public ItemStack getItemInHand() {
		return items[heldItemSlot] == null ? new ItemStack(Material.AIR, 0) : items[heldItemSlot];
	}
}
