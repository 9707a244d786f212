// Stand-in for the Bukkit API: an item; books carry a BookMeta, anything else an ItemMeta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private Material type;
	private ItemMeta meta;

	public ItemStack(Material type, int amount) {
		this.type = type;
		meta = type == Material.BOOK_AND_QUILL || type == Material.WRITTEN_BOOK ? new BookMeta() : new ItemMeta();
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public ItemMeta getItemMeta() {
		// Hands out the live meta, unlike Bukkit, which returns a copy that setItemMeta must store
		// back.
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	@Override
	public String toString() {
		return type + (meta.hasDisplayName() ? " " + meta.getDisplayName() : "");
	}
}
