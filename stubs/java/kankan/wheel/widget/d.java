// Stand-in for the kankan wheel picker library (obfuscated name): the listener told when a wheel's current item changes.
package kankan.wheel.widget;

public interface d {

	/**
	 * The current item of wheel changed from oldValue to newValue (item indexes).
	 */
	void a(WheelView wheel, int oldValue, int newValue);
}
