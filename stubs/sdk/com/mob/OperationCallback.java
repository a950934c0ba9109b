/* Stand-in for the Mob SDK core: the result of an asynchronous operation. */
package com.mob;

public abstract class OperationCallback<T> {
	public abstract void onComplete(T t);

	public abstract void onFailure(Throwable throwable);
}
