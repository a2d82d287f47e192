/*
 * Factory contract for code that needs a new thread on demand.
 */
package obtator.jutils;

public interface ThreadMaker
{
Thread createThread();
}
