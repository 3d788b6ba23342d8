package events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An event that handlers can be added to; raising is left to the owner.
 */
public class ObservableEvent<T>
{
	/**
	 * Raising iterates a snapshot, so a handler added during a raise first runs on the next raise.
	 */
	private final List<EventHandler<Object, ? super T>> handlers = new CopyOnWriteArrayList<EventHandler<Object, ? super T>>();

	/** Told whether handlers exist each time a handler is added; may be null. */
	private final Callback<Boolean> onHandlersChanged;

	public ObservableEvent()
	{
		this(null);
	}

	public ObservableEvent(Callback<Boolean> onHandlersChanged)
	{
		this.onHandlersChanged = onHandlersChanged;
	}

	public void addHandler(EventHandler<Object, ? super T> handler)
	{
		handlers.add(handler);
		if (onHandlersChanged != null)
		{
			// Right after an add the list is never empty, so this always passes true.
			onHandlersChanged.Invoke(!handlers.isEmpty());
		}
	}

	public void addHandler(final Action action)
	{
		addHandler(new EventHandler<Object, T>()
		{
			@Override
			public void Invoke(Object sender, T e)
			{
				// The sender and argument are dropped; the action runs on every raise.
				action.Invoke();
			}
		});
	}

	/**
	 * Calls every handler in the order they were added.
	 * 
	 * @return whether any handler was called
	 */
	protected boolean invokeHandlers(Object sender, T arg)
	{
		for (EventHandler<Object, ? super T> handler : handlers)
		{
			handler.Invoke(sender, arg);
		}
		// Checked after the loop, so a handler added during the raise counts as well.
		return !handlers.isEmpty();
	}
}
