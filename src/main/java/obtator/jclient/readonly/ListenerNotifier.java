/*
 * Pushes the controller's current isReadOnly() result to every registered listener;
 * setReadOnlyMode posts it through SwingUtilities.invokeLater, so listeners run on the Swing event
 * thread.
 */
package obtator.jclient.readonly;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class ListenerNotifier
    implements Runnable
{

    ListenerNotifier(TwsReadOnlyLaunchController twsreadonlylaunchcontroller)
    {
        controller = twsreadonlylaunchcontroller;
    }

    @Override
    public void run()
    {
        String[] aString = ReadOnlyLaunchUtils.getStrings();
        boolean readOnly = controller.isReadOnly();
        // Iterates a copy, so a listener may add or remove listeners during its callback without
        // disturbing this loop.
        Set set = new HashSet(TwsReadOnlyLaunchController.getListeners(controller));
        Iterator iterator = set.iterator();
        do
        {
            if(iterator.hasNext())
            {
                ReadOnlyListener readOnlyListener = (ReadOnlyListener)iterator.next();
                readOnlyListener.onReadOnlyChanged(readOnly);
            } else
            {
                return;
            }
        } while(aString==null);
    }

    final TwsReadOnlyLaunchController controller;
}
