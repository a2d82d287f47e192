/*
 * Window listener that, once the password notice frame has closed, calls its runAndClear, so the
 * pending close callback runs after the window is gone.
 */
package obtator.jauthentication;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NoticeWindowListener extends WindowAdapter {

    final PasswordNoticeFrame notice;

    NoticeWindowListener(PasswordNoticeFrame notice) {
        super();
        this.notice = notice;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        notice.runAndClear();
    }
}
