/*
 * Callback with one method that hands over a finished result of type T.
 */
package com.galnevex.studyplatform.net;

public interface NetFileListener<T> {
	public void onComplete(T data);

}
