/*
 * Runs the /app command of a Bukkit plugin through which players submit signed books as
 * applications for staff to read. Each submitted book is saved as a YAML file in the plugin's apps
 * folder, one key per page, under a name that starts with the application number. Submission,
 * viewing and listing all find files by that number prefix through findFile, so the folder listing
 * is the only shared state. Listing shows ten numbers per page, with the page count taken from the
 * number of entries in the folder.
 */
package me.pelsarex;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	@Override
	public void onEnable() {
		// The data folder is created before apps, because mkdir on apps only makes that last
		// directory and fails if its parent is missing.
		if(!this.getDataFolder().exists()){
			this.getDataFolder().mkdirs();
		}
		if(!new File(this.getDataFolder(), "apps").exists()){
			new File(this.getDataFolder(), "apps").mkdir();
		}
	}
	/**
	 * Returns true on every path, so Bukkit never shows the command's usage text. An unknown
	 * subcommand, or one the player lacks permission for, gets no reply at all.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		// Console and other non-player senders are turned away here, before the cast to Player
		// below.
		if(!(sender instanceof Player)){
			sender.sendMessage("Only players can use /app.");
			return true;
		}
		Player p = (Player)sender;
		if(cmd.getName().equalsIgnoreCase("app")){
			if(args.length > 0){
				if(args[0].equalsIgnoreCase("submit")){
					if(p.hasPermission("bookapp.submit")){
						commandApply(p, cmd, args);
					}
				}else
					if(args[0].equalsIgnoreCase("view")){
						if(p.hasPermission("bookapp.view")){
							commandView(p, cmd, args);
						}
					}else
					if(args[0].equalsIgnoreCase("list")){
						if(p.hasPermission("bookapp.list")){
							commandList(p, cmd, args);
						}
					}else
					if(args[0].equalsIgnoreCase("get")){
						if(p.hasPermission("bookapp.get")){
							commandGet(p, cmd, args);
						}
					}
				
			}else{
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2*Viewing BookApplication Help Page*"));
				// The help page lists only the subcommands the player holds permission for, or a
				// notice when they hold none.
				if(!p.hasPermission("bookapp.get") && !p.hasPermission("bookapp.list") && !p.hasPermission("bookapp.view") && !p.hasPermission("bookapp.submit") ){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8You have no BookApplication command permissions..."));
				}
				if(p.hasPermission("bookapp.get")){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2'/app get' to retrieve a free Book N Quill to write your application."));
				}
				if(p.hasPermission("bookapp.submit")){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2'/app submit' to submit your application for staff to read."));
				}
				if(p.hasPermission("bookapp.list")){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2'/app list (page#)' to view a list of player applications."));
				}
				if(p.hasPermission("bookapp.view")){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2'/app view (app#) to view a player application."));
				}
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2*End Of BookApplication Help Page*"));
			}
		}
		return true;
	}
	public void commandApply(Player p, Command cmd, String[] args){
		// Only a signed written book is accepted, not an unsigned book and quill.
		if(p.getItemInHand().getType() != Material.WRITTEN_BOOK){
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4Error in applying: Must be holding your written book."));
			return;
		}else{
			ItemStack itemBook = p.getItemInHand();
			// The first number that no file holds, so a deleted file's number is used again
			int appNum = 1;
			while(findFile(appNum + "") != null){
				appNum++;
			}
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aApplication #" + appNum + " submitted."));
			p.getInventory().remove(itemBook);
			// Application files are named "<number> <player>.yml"
			File f = new File(this.getDataFolder() + File.separator + "apps", appNum + " " + p.getName() + ".yml");
			if(!f.exists()){
				try {
					f.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
				FileConfiguration config = YamlConfiguration.loadConfiguration(f);
				BookMeta book = (BookMeta) itemBook.getItemMeta();
				int pageCount = 1;
				// Bukkit book pages are numbered from 1, so a three-page book is stored as keys
				// Page_1, Page_2 and Page_3, each holding that page's text.
				for(String page : book.getPages()){
					config.set("Page_" + pageCount, book.getPage(pageCount));
					pageCount++;
				}
				try {
					config.save(f);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}
	}
	public int appCount(){
		int appCount = 0;
		// Counts every entry in the apps folder, not just application files.
		for(File fCount : new File(this.getDataFolder(), "apps").listFiles()){
			appCount++;
		}
		return appCount;
	}
	public void commandView(Player p, Command cmd, String[] args){
		if(args.length == 1){
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4Usage: /app view (application #)"));
		}else{
			// A number that matches no file produces no output.
			if(findFile(args[1]) != null){
				File f = findFile(args[1]);
				FileConfiguration config = YamlConfiguration.loadConfiguration(f);
				// A file named "12 Steve.yml" is announced as "App #12 by Steve".
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2*Viewing App #" + f.getName().replace(" ", " by ").replace(".yml", "") + "*"));
				// Prints each top-level key's text in the order the YAML file keeps it, with any
				// colour codes removed.
				for(String s : config.getKeys(false)){
					p.sendMessage(ChatColor.stripColor(config.getString(s)));
				}
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2*End Of Application*"));
			}

		}
	}
	public void commandList(Player p, Command cmd, String[] args){
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2*Viewing Application File List*"));
		Boolean color = false;
		int max = new File(this.getDataFolder(), "apps").listFiles().length;
		// With no page argument, or with ten or fewer entries, page 1 is shown and any page
		// argument is ignored. With 25 entries and no argument, max is cut to 10, so numbers 1 to
		// 10 are listed.
		if(max <= 10 || args.length == 1){
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a*Page 1/" + listAppPages() + "*"));
			if(args.length == 1 && max > 10){
				max = 10;
			}
				// Each number is matched against every file's name prefix, so numbers that have no
				// file are skipped and the output stays in number order.
				for(int i = 1; i <= max; i++){
					for(File f : new File(this.getDataFolder(), "apps").listFiles()){
						if(f.getName().startsWith(i + " ")){
							// Alternates between dark gray and light gray on each listed line so
							// that neighbouring entries are easy to tell apart.
							if(color){
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8App #" + f.getName().replace(" ", ": ").replace(".yml", " ")));
								color = false;
							}else{
								color = true;
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7App #" + f.getName().replace(" ", ": ").replace(".yml", " ")));
							}
						}
					}
				}
		}else{
			if(args.length > 1){
				// On a parse failure pageNum stays at -1, and the range check below turns it away.
				int pageNum = -1;
				try{
					pageNum = Integer.parseInt(args[1]);
				}catch (Exception e){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4Error: Try inserting a page number."));
					e.printStackTrace();
				}
				if(pageNum > 0 && pageNum <= listAppPages()){
					color = false;
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a*Page " + pageNum + "/" + listAppPages() + "*"));
					// Page n covers numbers 10n-9 to 10n; for example, page 2 lists numbers 11 to
					// 20.
					for (int i = (1 + ((pageNum - 1) * 10)); i <= (pageNum * 10); i++){
						for(File f : new File(this.getDataFolder(), "apps").listFiles()){
							if(f.getName().startsWith(i + " ")){
								if(color){
									p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8App #" + f.getName().replace(" ", ": ").replace(".yml", " ")));
									color = false;
								}else{
									color = true;
									p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7App #" + f.getName().replace(" ", ": ").replace(".yml", " ")));
								}
							}
						}
					}
				}
			}
		}
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2*End Of Application File List*"));
	}
	public int listAppPages(){
		int apps = appCount();
		int pages = 1;
		// Each ten apps past the first ten add a page: 0 to 10 apps give 1 page, 11 to 20 give 2.
		while(apps > 10){
			apps = apps - 10;
			pages++;
		}
		return pages;
	}
	/**
	 * Matches "<number> " with the trailing space, so "1" finds "1 Steve.yml" but not "12
	 * Alex.yml". Returns null when nothing matches, and the last match found when several do.
	 */
	public File findFile(String fileNum){
		File returnFile = null;
		for(File f : new File(this.getDataFolder(), "apps").listFiles()){
			if(f.getName().startsWith(fileNum + " ")){
				returnFile = f;
			}
		}
		return returnFile;
	}
	public void commandGet(Player p, Command cmd, String[] args){
		// firstEmpty gives -1 when no slot is free, so the book is only handed out when it has
		// somewhere to go.
		if(p.getInventory().firstEmpty() != -1){
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2Enjoy your free Book-N-Quill. Type '/app submit' when you are ready to submit your application. If you apply more than once, staff may revoke your permission to apply."));
			p.getInventory().addItem(new ItemStack(Material.BOOK_AND_QUILL, 1));
		}else{
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4Error in getting book: No inventory space."));
		}
	}
}
