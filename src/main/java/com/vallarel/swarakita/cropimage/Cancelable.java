/*
 * Lets a caller block until a task of type T ends, fetch its result, or request cancellation.
 */
package com.vallarel.swarakita.cropimage;

import java.util.concurrent.ExecutionException;

public interface Cancelable<T> {
	void await() throws InterruptedException;
	
	T get() throws InterruptedException, ExecutionException;
	
	boolean requestCancel();
}
