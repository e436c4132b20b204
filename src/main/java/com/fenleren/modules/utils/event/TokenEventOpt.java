/*
 * Single-method callback contract, implemented by SendTask for SendToken.
 */
package com.fenleren.modules.utils.event;

public interface TokenEventOpt<T> {
	public void execute(T t);
}
