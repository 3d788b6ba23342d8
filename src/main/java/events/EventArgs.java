package events;

/**
 * Argument of an event that carries no data.
 */
public class EventArgs
{
	/**
	 * Carries no data, so this one shared instance serves every event.
	 */
	public static final EventArgs Empty = new EventArgs();
}
