package com.k11.app.callback;

/**
 * callback with object success
 * 
 * @param <T>
 *            data object
 */
public interface DataCallback<T> {

	/**
	 * On success error is null; on failure data is null.
	 */
	public void onGetData(T data, Throwable error);
}
