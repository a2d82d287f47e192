package obtator.jclient;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import obtator.trader.common.url.AdditionalDemoUser;

/**
 * Shows each demo type of the demo combo by its name. Other values, and all values when a
 * delegate is given, are drawn by the delegate or the default renderer.
 */
class DemoTypeRenderer implements ListCellRenderer<AdditionalDemoUser> {
    private final ListCellRenderer<Object> delegate;

    DemoTypeRenderer(ListCellRenderer<Object> delegate) {
        this.delegate = delegate != null ? delegate : new DefaultListCellRenderer();
    }

    @Override
    public Component getListCellRendererComponent(JList<? extends AdditionalDemoUser> list, AdditionalDemoUser value, int index, boolean isSelected, boolean cellHasFocus) {
        return this.delegate.getListCellRendererComponent(list, value == null ? "" : value.getName(), index, isSelected, cellHasFocus);
    }
}
