/*
 * Interface for work advanced by update, drawn by onPaint and polled through isComplete.
 */
package com.ralratix.nagademo2012.core.map;

public interface LongRunningJob {
	void update(float deltaTime);
	boolean isComplete();
	void onPaint(float alpha);
}
