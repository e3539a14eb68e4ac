package at.calnoren.merkur.gui.base;

public class ActivityInterfaceResolver
{
	/**
	 * Tries to get the implementation of a given ServiceType from "obj" if it has any.
	 * Consumers should check if the return value is null, which means obj does not provide the service.
	 */
	public static <T> T getInterfaceFromObject(Object obj, Class<T> serviceType)
	{
		// Objects that are not providers give null, the same as a provider that lacks the type.
		if (obj instanceof ActivityInterfaceProvider)
		{
			return ((ActivityInterfaceProvider)obj).getInterface(serviceType);
		}

		return null;
	}
}
