/*
 * Runs delta indexing on a background Timer thread, where Spring's init starts the schedule and
 * destroy cancels it. Each tick calls the injected service, and the flag skips a tick if the
 * previous one is still marked running.
 */
package com.selnovel.search.bizservice;

import java.util.Timer;
import java.util.TimerTask;

import org.springframework.beans.factory.annotation.Autowired;

public class SearchEngineDeltaIndexScheduler extends TimerTask {

	@Autowired
	SearchEngineService searchEngineService;

	Timer timer = new Timer("Search Engine Delta Index Scheduler");

	boolean isRuning = false;

	@Override
	public void run() {

		try {
			if (!isRuning) {
				isRuning = true;
				 searchEngineService.doDeltaIndexing();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		isRuning = false;

	}

	public void init() {
		// The first run comes after 30,000 ms, then one every 1,000,000 ms, which is about 16.7
		// minutes.
		timer.scheduleAtFixedRate(this, 30000, 1000000);
	}

	public void destroy() {
		timer.cancel();
	}

}
