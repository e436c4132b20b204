package com.fenleren.modules.utils.event;

import com.google.common.eventbus.AsyncEventBus;
import com.google.common.eventbus.EventBus;

import java.util.concurrent.Executors;

public class EventBusOne {
	/**
	 * Handlers run on cached-pool threads; post returns at once and never sees handler exceptions.
	 */
	private static final EventBus eb = new AsyncEventBus(Executors.newCachedThreadPool());

	public static void postEvent(Object event) {
		eb.post(event);
	}

	public static void registerDef() {
	}

	public static void register(Object obj) {
		eb.register(obj);
	}

	public static void unregister(Object obj) {
		eb.unregister(obj);
	}
}
