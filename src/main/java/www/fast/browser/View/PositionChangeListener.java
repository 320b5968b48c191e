/*
 * Callback interface that reports a move from one index to another.
 */
package www.fast.browser.View;

public interface PositionChangeListener {
	 public void onPositionChange(int fromIndex, int toIndex);
}
