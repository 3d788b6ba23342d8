package events;

/**
 * Makes a result of type R from an argument of type A.
 */
public interface Function<A, R>
{
}
