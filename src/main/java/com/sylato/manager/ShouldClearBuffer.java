/*
 * Single-method callback a screen implements to be told to drop its buffered frames.
 */
package com.sylato.manager;

/**
 * Told by a camera when its frame buffers were cleared, so the screen drops what it still holds.
 */
public interface ShouldClearBuffer {
	void shouldClearBuffer();
}
