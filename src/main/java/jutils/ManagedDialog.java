package jutils;

/**
 * Marks the dialogs that the connection layer opens and disposes itself (reconnect, competing
 * session, connection progress), as opposed to dialogs the user opens.
 */
public interface ManagedDialog {
}
