package events;

/**
 * Supplies a value.
 */
public interface Supplier<T>
{
	/**
	 * Each call runs the implementation again; nothing here keeps a result.
	 */
	T Invoke();
}
