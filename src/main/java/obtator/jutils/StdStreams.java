/*
 * Returns System.out and System.err as captured at class load; later setOut or setErr calls don't
 * change them.
 */
package obtator.jutils;

import java.io.PrintStream;

public class StdStreams
{
    
private static final PrintStream out = System.out;

private static final PrintStream err = System.err;

public static PrintStream getOut()
{
    return out;
}

public static PrintStream getErr()
{
    return err;
}

}
