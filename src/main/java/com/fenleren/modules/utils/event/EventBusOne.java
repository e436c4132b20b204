package com.fenleren.modules.utils.event;

import com.google.common.eventbus.AsyncEventBus;
import com.google.common.eventbus.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class EventBusOne {
	/**
	 * Handlers run on cached-pool threads; post returns at once and never sees handler exceptions.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final EventBus eb = new AsyncEventBus(executor);
	private static final InfoDwOptListener listener = new InfoDwOptListener();

	public static void postEvent(Object event) {
		eb.post(event);
	}

	/**
	 * Puts the platform's listener on the bus; the Spring context calls it when it starts.
	 */
	public static void registerDef() {
		eb.register(listener);
	}

	/**
	 * Lets the handlers already posted finish; the Spring context calls it when it closes.
	 */
	public static void shutdown() throws InterruptedException {
		executor.shutdown();
		executor.awaitTermination(60, TimeUnit.SECONDS);
	}

	public static void register(Object obj) {
		eb.register(obj);
	}

	public static void unregister(Object obj) {
		eb.unregister(obj);
	}
}
