package obtator.jclient;

import java.awt.Component;

import obtator.trader.common.traverse.ComponentVisitor;

/**
 * A component-tree visitor that refreshes HeaderLabel text from the label's text source, using the
 * owner's shift state. It skips ToggledModifierKey sources and labels that have no source. Leaving
 * a component does nothing.
 */
class LabelTextUpdater implements ComponentVisitor {
    final VirtualKeyboardPanel owner;

    LabelTextUpdater(VirtualKeyboardPanel component) { 
        owner = component; 
    }

    @Override
    public void exit(Component e) {}

    @Override
    public void enter(Component comp) {
        if (!(comp instanceof HeaderLabel)) return;
        HeaderLabel model = (HeaderLabel) comp;
        TextSource source = model.getData();
        if (source instanceof ToggledModifierKey) return;
        source = model.getData();
        if (source == null) return;
        // Each key's text is looked up again here, so the labels follow the owner's current
        // shifted flag.
        model.setText(model.getData().getText(owner.shifted));
    }
}
