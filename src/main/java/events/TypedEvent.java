package events;

/**
 * An event raised with its argument only; the event itself is passed as the sender.
 */
public class TypedEvent<T> extends ObservableEvent<T>
{
	public TypedEvent(Callback<Boolean> onHandlersChanged)
	{
		super(onHandlersChanged);
	}

	/**
	 * Handlers get this event as the sender, so they need no separate source.
	 */
	public void raise(T arg)
	{
		invokeHandlers(this, arg);
	}
}
