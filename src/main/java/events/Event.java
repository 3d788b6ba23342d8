package events;

/**
 * An event raised by its owner with a sender and an optional argument.
 */
public class Event<T> extends ObservableEvent<T>
{
	public Event()
	{
	}

	public Event(Callback<Boolean> onHandlersChanged)
	{
		super(onHandlersChanged);
	}

	public void raise(Object sender, T arg)
	{
		// Unlike raise(Object), this does not report whether any handler received the event.
		invokeHandlers(sender, arg);
	}

	/**
	 * Raises the event without an argument.
	 * 
	 * @return whether any handler received it
	 */
	public boolean raise(Object sender)
	{
		// Handlers get null as the argument.
		return invokeHandlers(sender, null);
	}
}
