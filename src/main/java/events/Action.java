package events;

/**
 * An action without arguments; it is a Runnable so it can be posted to a Handler or a View.
 */
public abstract class Action implements Runnable
{
	/**
	 * Subclasses put their work here; run() only calls it.
	 */
	public abstract void Invoke();

	@Override
	public void run()
	{
		Invoke();
	}
}
