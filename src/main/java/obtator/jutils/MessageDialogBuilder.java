package obtator.jutils;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Map;

@SuppressWarnings({ "nls"})
public class MessageDialogBuilder {

    private final Component parent;
    private final String message;
    private final int messageType;
    private final int optionType;
    private final String initialSelectionValue;
    private final boolean isInput;
    private final Map<String, ActionListener> actions;

    protected Component getParent()
    {
        return parent;
    }

    public String getMessage()
    {
        return message;
    }

    protected int getMessageType()
    {
        return messageType;
    }

    protected int getOptionType()
    {
        return optionType;
    }

    protected Map<String, ActionListener> getActions() {
        return actions;
    }

    /**
     * Constructs a <code>MessageDialogBuilder</code> based around a
     * message type, option type and initial selection value.
     *
     * @param parent  Component used to determine the center point when displaying
     * @param message message
     * @param messageType message type (see JOptionPane constants)
     * @param optionType option type (see JOptionPane constants)
     * @param initialSelectionValue initial selection value
     * @param isInput flag indicating input dialog
     */
    public MessageDialogBuilder( Component parent, String message, int messageType, int optionType, 
            String initialSelectionValue, boolean isInput)
    {
        this( parent, message, messageType, optionType, initialSelectionValue, isInput, null);
    }

    public MessageDialogBuilder( Component parent, String message, int messageType, int optionType, 
            String initialSelectionValue, boolean isInput, Map<String, ActionListener> actions) {
        this.parent = parent;
        this.message = message;
        this.messageType = messageType;
        this.optionType = optionType;
        this.initialSelectionValue = initialSelectionValue;
        this.isInput = isInput;
        this.actions = actions;
    }
    
    public OptionDialog createDialog( boolean modal) {
        // The message is wrapped before the dialog is built; the actions become its buttons.
        OptionDialog optionDialog = OptionDialog.create( parent, 
                ClosableWindow.wrapMessage( message), 
                messageType, optionType, initialSelectionValue, isInput, modal); 
        optionDialog.setContent( ClosableWindow.wrapMessage( message), actions);
        return optionDialog;
    }

    /**
     * Lists the parameters for the dialog
     * @return text form of this object
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\n- - - - - - -");
        sb.append("\nparent = ").append(parent);
        sb.append("\nmessageType = ").append(messageType);
        sb.append("\noptionType = ").append(optionType);
        sb.append("\ninitialSelectionValue = ").append(initialSelectionValue);
        sb.append("\nisInput = ").append(isInput);
        sb.append("\nmessage = ").append(message);
        sb.append("\n- - - - - - -");
        return sb.toString();
    }
}
