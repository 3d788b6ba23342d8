package events;

/**
 * Receives one value.
 */
public interface Callback<T>
{
	void Invoke(T value);
}
