// Stand-in for the Bukkit API: a book's pages, numbered from 1.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class BookMeta extends ItemMeta {
	private final List<String> pages = new ArrayList<String>();

	public List<String> getPages() {
		return pages;
	}

	public String getPage(int page) {
		return pages.get(page - 1);
	}

	public void addPage(String page) {
		pages.add(page);
	}
}
