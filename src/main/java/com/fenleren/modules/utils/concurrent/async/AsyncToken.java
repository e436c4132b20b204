package com.fenleren.modules.utils.concurrent.async;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of work done on another thread. Every responder is told once, including one added
 * after the work has ended.
 */
public class AsyncToken<T> {

	private final List<IResponder<T>> responders = new ArrayList<IResponder<T>>();
	private boolean done;
	private T result;
	private Throwable fault;

	public synchronized void addResponder(IResponder<T> responder) {
		if (done) {
			tell(responder);
		} else {
			responders.add(responder);
		}
	}

	public void setResult(T data) {
		complete(data, null);
	}

	public void setFault(Throwable error) {
		complete(null, error);
	}

	private void complete(T data, Throwable error) {
		List<IResponder<T>> waiting;
		synchronized (this) {
			done = true;
			result = data;
			fault = error;
			waiting = new ArrayList<IResponder<T>>(responders);
			responders.clear();
		}
		for (IResponder<T> responder : waiting) {
			tell(responder);
		}
	}

	private void tell(IResponder<T> responder) {
		if (fault == null) {
			responder.result(result);
		} else {
			responder.fault(fault);
		}
	}
}
