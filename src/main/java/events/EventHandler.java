package events;

/**
 * Handles an event raised by a sender with an argument.
 */
public interface EventHandler<S, A>
{
	void Invoke(S sender, A e);
}
