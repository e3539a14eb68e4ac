package at.calnoren.merkur.gui.base;

/**
 * Lets callers query an object for optional capabilities without a hard cast.
 */
public interface ActivityInterfaceProvider
{
	/**
	 * Gets an implementation of interface "type" from an activity, or null if not provided
	 * @param type The type of the interface to return
	 * @return Implementation of interface "type" if available on target, else null
	 */
	<T> T getInterface(Class<T> type);
}
