/*
 * Makes cleanup threads named "Clock", handing each new thread this maker.
 */
package obtator.jutils;

final class ClockThreadMaker implements ThreadMaker
{
    
@Override
public Thread createThread()
{
    return new CleanupThread(this, "Clock");
}
    
}
