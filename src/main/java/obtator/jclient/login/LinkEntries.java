/*
 * Keeps an ordered list of login accounts for a link selection and exposes it either as name
 * providers or as display names. EMPTY is a shared NullAccountSelection that both context
 * implementations use as their default selection state.
 */
package obtator.jclient.login;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import obtator.jtscomponents.NameProvider;

public class LinkEntries {
    public static final LinkEntries EMPTY = new NullAccountSelection();
    private final List<LoginAccount> entries;

    public LinkEntries() {
        this.entries = new ArrayList<LoginAccount>();
    }

    public void setSingle(final String link) {
        // Replaces all entries with one account built from the link and a null second argument.
        this.entries.clear();
        this.entries.add(new LoginAccount(link, null));
    }

    public void removeComponent(final NameProvider nameProvider) {
        // Removes by equals, so only an entry equal to the provider goes; if nothing matches, the
        // list is unchanged.
        this.entries.remove(nameProvider);
    }

    public int size() {
        return this.entries.size();
    }

    public List<NameProvider> getComponents() {
        // Builds a new list on each call, but the account objects in it are shared with this list.
        return this.entries.stream().map(LinkEntries::asComponent).collect(Collectors.toList());
    }

    public List<String> getLinkTexts() {
        return this.entries.stream().map(LoginAccount::getDisplayName).collect(Collectors.toList());
    }

    private static LoginAccount asComponent(final LoginAccount loginAccount) {
        // An identity mapping that widens each LoginAccount to NameProvider so the stream yields
        // List<NameProvider>.
        return loginAccount;
    }
    
}
