/*
 * Keeps the remembered logins as "user@host" strings read once from the comma-separated bee
 * entries in JtsIniSettings, with duplicates removed and entries failing BeeUser.isValid dropped.
 * The list feeds a combo box framed by a "none" item and an "edit" item. moveToFront and
 * mergeUsers rewrite the list in place, and each ends by writing the whole list back through
 * saveUsers, so the stored setting follows every change.
 */
package obtator.jclient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JComboBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.ji18n.Messages;
import obtator.jsetting.JtsIniSettings;
import obtator.jutils.ArrayUtils;
import obtator.jutils.StringUtils;

public class BeeUserList {
    private static final Logger logger = LogManager.getLogger(BeeUserList.class);
    private static final String SEPARATOR = ",";
    public static final String noneLabel = Messages.get("none_in_angles");
    public static final String editLabel = Messages.get("Edit_BEE_Configurations");
    /**
     * Parsed when the object is built, so later edits to the settings are not seen until a new
     * list is created.
     */
    private final List<String> users = this.parseUsers(JtsIniSettings.getBeeEntries());

    /**
     * Splits on commas, removes duplicates through ArrayUtils, then keeps only strings where "@"
     * is neither first nor last; an empty setting gives an empty list on the null-flags path.
     */
    private List<String> parseUsers(String entries) {
        String[] flags = LoginContext.flowFlags();
        if (flags == null && StringUtils.isEmpty(entries)) {
            return new ArrayList<>();
        }
        String[] parts = entries.split(SEPARATOR);
        ArrayList<String> list = new ArrayList<>(Arrays.asList(parts));
        ArrayUtils.removeDuplicates(list);
        return list.stream().filter(BeeUser::isValid).collect(Collectors.toList());
    }

    /**
     * Puts the none label at index 0, which is why fillComboBox can select index 0 to mean that no
     * entry is chosen.
     */
    private List<String> buildItems() {
        List<String> items = new ArrayList<>();
        items.add(noneLabel);
        items.addAll(this.users);
        items.add(editLabel);
        return items;
    }

    void fillComboBox(JComboBox<String> comboBox) {
        comboBox.removeAllItems();
        this.buildItems().forEach(item -> addComboItem(comboBox, item));
        comboBox.setSelectedIndex(0);
    }

    /**
     * Removing before inserting keeps each login listed once: [a, b, c] with c moved becomes [c,
     * a, b] and is saved at once.
     */
    void moveToFront(BeeUser user) {
        String login = user.toLoginString();
        this.users.remove(login);
        this.users.add(0, login);
        this.saveUsers();
    }

    private void saveUsers() {
        JtsIniSettings.setBeeEntries(this.users.stream().collect(Collectors.joining(SEPARATOR)));
    }

    /**
     * Parses every stored string, drops incomplete ones, and sorts by host and then by user, so
     * the returned order can differ from the stored order.
     */
    Vector<BeeUser> getUsers() {
        List<BeeUser> list = this.users.stream().map(BeeUser::new).filter(BeeUserList::isComplete).sorted().collect(Collectors.toList());
        return new Vector<>(list);
    }

    /**
     * Keeps stored entries that appear in the selection, in their stored order, then appends
     * selected users not already kept: stored [a, b, c] with selection {d, c} becomes [c, d].
     */
    void mergeUsers(Vector<BeeUser> selected) {
        List<BeeUser> remaining = new ArrayList<>(selected);
        String[] flags = LoginContext.flowFlags();
        List<String> kept = new ArrayList<>();
        Iterator<String> iterator = this.users.iterator();

        while (true) {
            if (iterator.hasNext()) {
                String login = iterator.next();
                BeeUser user = new BeeUser(login);
                boolean contains = remaining.contains(user);
                if (flags != null) {
                    break;
                }

                if (contains) {
                    kept.add(login);
                    // Removing the matched user stops the final append from adding it a second
                    // time.
                    remaining.remove(user);
                }
                continue;
            }

            remaining.forEach(remainingUser -> addLogin(kept, remainingUser));
            this.users.clear();
            this.users.addAll(kept);
            break;
        }

        // Saved even when the loop breaks early, so the stored setting is always rewritten from
        // the current list.
        this.saveUsers();
    }

    private static void addLogin(List<String> logins, BeeUser beeUser) {
        logins.add(beeUser.toLoginString());
    }

    private static boolean isComplete(BeeUser beeUser) {
        return beeUser.isComplete();
    }

    private static void addComboItem(JComboBox<String> comboBox, String item) {
        comboBox.addItem(item);
    }
}
