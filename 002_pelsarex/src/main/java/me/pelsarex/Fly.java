/*
 * Gives players a toggleable flight ability, kept per player in the shared static wings map. The
 * wings command flips a player's entry or hands out a named potion. Drinking that potion sets the
 * entry to true, and dying sets it to false. While the entry is true, fall damage is cancelled,
 * and a sprint toggle starts the playerFly loop two ticks later. The event handlers only fire
 * because onEnable registers this plugin as its own listener.
 */
package me.pelsarex;

import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Fly extends JavaPlugin implements Listener{
	/**
	 * A missing entry and false both mean wings are off; only a stored true enables fall
	 * protection and sprint flight.
	 */
	public static HashMap<Player, Boolean> wings = new HashMap<Player, Boolean>();
	private static final String FLIGHT_POTION_NAME = ChatColor.RESET + "Potion of Flight";
	public void onEnable(){
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		if(!(sender instanceof Player)){
			sender.sendMessage("Only players can use wings.");
			return true;
		}
		Player p = (Player) sender;
		if(cmd.getName().equalsIgnoreCase("wings")){
			if(args.length == 0){
				if(p.hasPermission("wings.use")){
					// A player with no entry yet counts as off, so their first use enables wings.
					if(wings.containsKey(p)){
						if(wings.get(p)){
							wings.put(p, false);
							// Only disabling clears allowed flight; enabling leaves setAllowFlight
							// to playerFly once the player sprints.
							p.setAllowFlight(false);
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b[IB] &3Wings disabled."));
						}
						else{
							wings.put(p, true);
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b[IB] &3Wings enabled."));
						}
					}
					else{
						wings.put(p, true);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b[IB] &3Wings enabled."));
					}
				}
				else{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[IB] &cYou do not have permission for that."));
				}
			}
			else if(args.length == 1){
				// Any other single argument, or two or more arguments, sends no message, and
				// returning true still suppresses the usage text.
				if(args[0].equalsIgnoreCase("item")){
					if(p.hasPermission("wings.give")){
						// The potion carries only a display name and no effects, so its sole role
						// is to match FLIGHT_POTION_NAME when drunk.
						ItemStack stack = new ItemStack(Material.POTION, 1);
						ItemMeta meta = stack.getItemMeta();
						meta.setDisplayName(FLIGHT_POTION_NAME);
						stack.setItemMeta(meta);
						p.getInventory().addItem(stack);
					}
					else{
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[IB] &cYou do not have permission for that."));
					}
				}
			}
		}
		return true;
	}
	
	@EventHandler
	public void EntityDamage(EntityDamageEvent e){
		if(e.getEntity() instanceof Player){
			if(e.getCause() == EntityDamageEvent.DamageCause.FALL){
				// Boolean.TRUE.equals treats a player with no entry as off instead of unboxing
				// null.
				if(Boolean.TRUE.equals(wings.get(e.getEntity()))){
					e.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void playerConsume(PlayerItemConsumeEvent e){
		Player p = e.getPlayer();
		if(e.getItem().getType() == Material.POTION){
			if(e.getItem().getItemMeta().hasDisplayName() && FLIGHT_POTION_NAME.equals(e.getItem().getItemMeta().getDisplayName())){
				wings.put(p, true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b[IB] &3Wings enabled."));
			}
		}
	}
	
	@EventHandler
	public void playerDeath(PlayerDeathEvent e){
		Player p = e.getEntity();
		if(Boolean.TRUE.equals(wings.get(p))){
			wings.put(p, false);
			p.setAllowFlight(false);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b[IB] &3Wings disabled."));
		}
	}
	@EventHandler
	public void playerSprint(PlayerToggleSprintEvent e){
		final Player p = e.getPlayer();
		// This fires when sprinting both starts and stops; after a stop, playerFly sees
		// isSprinting false two ticks later and does nothing.
		if(Boolean.TRUE.equals(wings.get(p))){
			getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
				@Override
				public void run() {
					playerFly(p);
				}
			}, 2);
		}
	}
	
	// Pushes the player along their view direction and reschedules itself every tick while sprinting
	public void playerFly(final Player p){
		Location loc = p.getLocation();
		if(wings.get(p) && p.isSprinting()){
			double X = loc.getDirection().getX() * 0.6;
			double Y = loc.getDirection().getY() * 0.6;
			double Z = loc.getDirection().getZ() * 0.6;
			// Looking downward uses a larger factor, so a unit direction with Y at -0.5 gives a Y
			// velocity of -0.4 instead of -0.3.
			if(loc.getDirection().getY() < 0){
				X = loc.getDirection().getX() * 0.8;
				Y = loc.getDirection().getY() * 0.8;
				Z = loc.getDirection().getZ() * 0.8;
			}
			p.setAllowFlight(true);
			p.setVelocity(new Vector(X,Y,Z));
			// Once the condition above fails, nothing reschedules and the loop ends.
			getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
				@Override
				public void run() {
					playerFly(p);
				}
			}, 1);
		}
	}
}
