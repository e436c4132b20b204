package com.fenleren.modules.utils.concurrent.async;

/**
 * Told the outcome of an AsyncToken.
 */
public interface IResponder<T> {
	void result(T data);

	void fault(Throwable error);
}
