/*
 * UIDefaults table whose UI-error hook does nothing, so failed UI lookups produce no message.
 */
package feature.search.recorder;

import javax.swing.UIDefaults;

class SilentUIDefaults extends UIDefaults {
    SilentUIDefaults(){
    }

    @Override
    @SuppressWarnings({"RefusedBequest"})
    protected void getUIError(String msg) {
        // do not show any message
    }
}
