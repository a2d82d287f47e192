package obtator.jconnection.validate;

import obtator.trader.common.Destroyable;

/**
 * Describes a validation for connection status check.
 * 
 *
 */
public interface ConnectionValidator extends Destroyable {
	//-------------------------------------------------------------------------
    /**
     * Starts the validation-check and notifies the given listener of the
     * result.
     *
     * @param listener the callback for delivery of check results
     */
    void startValidation(ConnectivityResultListener listener);

	/* (non-Javadoc)
	 * @see obtator.trader.common.Destroyable#destroy()
	 */
	@Override
    void destroy();
}
