// Stand-in for the kankan wheel picker library: the items a WheelView shows.
package kankan.wheel.widget.adapters;

/**
 * The library's interface yields item views through getItem, not text.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	/**
	 * The text of the item at index (0 .. getItemsCount() - 1).
	 */
	CharSequence getItemText(int index);
}
