/*
 * Exercises the BookApplication commands under /app: a help page that lists only the permitted
 * subcommands, get for a Book N Quill, submit for the held written book, list in pages of ten, and
 * view of one application. Each is checked by the exact lines the player receives, and submit also
 * by the YAML file written under the data folder.
 */
package me.pelsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

public class MainTest {
	/**
	 * A fresh folder per test keeps one test's saved applications out of the next, so numbering
	 * starts at #1.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private Player p;

	@Before
	public void load() throws Exception {
		server = new Server(folder.getRoot());
		server.loadPlugin(new File("target/classes"));
		p = server.join("Steve");
		p.permissions.addAll(Arrays.asList("bookapp.get", "bookapp.submit", "bookapp.list", "bookapp.view"));
	}

	// The messages that one command sends
	private List<String> run(String command) {
		// Returns the player's own list, not a copy, so the next run empties it; read it before
		// another command.
		p.messages.clear();
		server.dispatchCommand(p, command);
		return p.messages;
	}

	private List<String> submit(String... pages) {
		ItemStack book = new ItemStack(Material.WRITTEN_BOOK, 1);
		for (String page : pages) {
			((BookMeta) book.getItemMeta()).addPage(page);
		}
		// The book goes to the first empty slot, which is the held slot 0 only while that slot is
		// free.
		p.getInventory().addItem(book);
		return run("app submit");
	}

	@Test
	public void startUpMakesTheAppsFolder() {
		assertTrue(new File(folder.getRoot(), "BookApplication/apps").isDirectory());
	}

	@Test
	public void helpListsOnlyThePermittedCommands() {
		p.permissions.clear();
		assertEquals(Arrays.asList("§2*Viewing BookApplication Help Page*", "§8You have no BookApplication command permissions...",
				"§2*End Of BookApplication Help Page*"), run("app"));
		p.permissions.add("bookapp.get");
		p.permissions.add("bookapp.view");
		assertEquals(Arrays.asList("§2*Viewing BookApplication Help Page*", "§2'/app get' to retrieve a free Book N Quill to write your application.",
				"§2'/app view (app#) to view a player application.", "§2*End Of BookApplication Help Page*"), run("app"));
	}

	@Test
	public void getGivesABookAndQuillWhileThereIsRoom() {
		run("app get");
		assertEquals(Material.BOOK_AND_QUILL, p.getItemInHand().getType());
		// Slot 0 holds the new book and 35 stones fill slots 1 to 35, leaving none of the 36 slots
		// empty.
		for (int i = 1; i < 36; i++) {
			p.getInventory().addItem(new ItemStack(Material.STONE, 1));
		}
		assertEquals(Arrays.asList("§4Error in getting book: No inventory space."), run("app get"));
	}

	@Test
	public void submitSavesTheHeldWrittenBook() throws Exception {
		assertEquals(Arrays.asList("§4Error in applying: Must be holding your written book."), run("app submit"));
		assertEquals(Arrays.asList("§aApplication #1 submitted."), submit("Hello", "World"));
		assertEquals(Material.AIR, p.getItemInHand().getType());
		File app = new File(folder.getRoot(), "BookApplication/apps/1 Steve.yml");
		// Pages are saved as Page_1, Page_2 and so on, in book order.
		assertEquals("{Page_1=Hello, Page_2=World}", new Yaml().load(new String(Files.readAllBytes(app.toPath()), "UTF-8")).toString());
		submit("Hi");
		app.delete();
		// With #2 still saved and #1's file deleted, the next application takes #1 again rather
		// than #3.
		assertEquals(Arrays.asList("§aApplication #1 submitted."), submit("Again"));
		assertTrue(app.exists());
	}

	@Test
	public void listShowsTenApplicationsAPage() {
		for (int i = 0; i < 10; i++) {
			submit("Hi");
		}
		assertEquals("§a*Page 1/1*", run("app list").get(1));
		submit("Hi");
		List<String> list = run("app list");
		assertEquals("§a*Page 1/2*", list.get(1));
		// Thirteen lines: the header, the page line, the ten applications on page 1 and the
		// footer; #11 goes to page 2.
		assertEquals(13, list.size());
		assertEquals(Arrays.asList("§2*Viewing Application File List*", "§a*Page 2/2*", "§7App #11: Steve ", "§2*End Of Application File List*"), run("app list 2"));
		assertEquals("§4Error: Try inserting a page number.", run("app list x").get(1));
		assertEquals(2, run("app list 0").size());
	}

	@Test
	public void viewShowsTheApplicationWithoutColours() {
		// The §c colour code must be gone from the page when it is viewed.
		submit("§cHello", "World");
		assertEquals(Arrays.asList("§2*Viewing App #1 by Steve*", "Hello", "World", "§2*End Of Application*"), run("app view 1"));
		assertEquals(Arrays.asList("§4Usage: /app view (application #)"), run("app view"));
	}
}
