/*
 * Account list that is never expected to be used. Every override logs a warning and then either
 * does nothing or answers empty: size 0 and empty immutable lists. A stray call therefore shows up
 * in the log without failing.
 */
package obtator.jclient.login;

import java.util.Collections;
import java.util.List;

import obtator.jtscomponents.NameProvider;
import obtator.jutils.Logs;

final class NullAccountSelection extends LinkEntries {
    @Override
    public void setSingle(String linkText) {
        Logs.logWarning("must not be called");
    }
    @Override
    public void removeComponent(NameProvider accountName) {
        Logs.logWarning("must not be called");
    }
    @Override
    public int size() {
        Logs.logWarning("must not be called");
        return 0;
    }
    @Override
    public List<NameProvider> getComponents() {
        Logs.logWarning("must not be called");
        return Collections.emptyList();
    }
    @Override
    public List<String> getLinkTexts() {
        Logs.logWarning("must not be called");
        return Collections.emptyList();
    }
}
