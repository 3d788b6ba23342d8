package events;

/**
 * Names a value of type V held by objects of type O.
 */
public interface Property<O, V>
{
}
