// Stand-in for the Bukkit API: runs each task once, on the tick its delay names.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	private long currentTick;

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		// Rescheduling one Runnable replaces it; Bukkit would run both.
		tasks.put(task, currentTick + delay);
	}

	// Moves on one tick and runs the tasks due by then, in the order they were scheduled
	public void tick() {
		currentTick++;
		for (Map.Entry<Runnable, Long> task : new ArrayList<Map.Entry<Runnable, Long>>(tasks.entrySet())) {
			if (task.getValue() <= currentTick) {
				tasks.remove(task.getKey());
				task.getKey().run();
			}
		}
	}
}
