/*
 * Adapts a Runnable to a TaggedAction: the label goes to the superclass, and each performed action
 * runs the stored callback and ignores the event.
 */
package obtator.jclient.readonly;

import java.awt.event.ActionEvent;

import obtator.trader.action.TaggedAction;

final class RunnableAction extends TaggedAction
{

    RunnableAction(String s, Runnable runnable)
    {
        super(s);
        callback = runnable;
    }

    @Override
    public void performAction(ActionEvent actionevent)
    {
        callback.run();
    }

    final Runnable callback;
}
