package obtator.jclient;

import javax.swing.Icon;

import obtator.ji18n.Messages;
import obtator.jsetting.JtsIniSettings;
import obtator.trader.common.DefaultIcons;
import trader.common.IconSource;

/**
 * The choices the login dialogs show: the trading mode and the messages of the WAN check.
 */
public abstract class AbstractLoginDialog {

    /** Live or paper trading; the code is what jts.ini stores under Logon/tradingMode. */
    public enum TradingMode {
        LIVE(JtsIniSettings.liveTradingMode, "Live_Trading"),
        PAPER(JtsIniSettings.paperTradingMode, "Paper_Trading");

        private final String code;
        private final String textKey;

        TradingMode(String code, String textKey) {
            this.code = code;
            this.textKey = textKey;
        }

        public String code() {
            return this.code;
        }

        /** PAPER for "p", LIVE for anything else. */
        public static TradingMode fromCode(String code) {
            return PAPER.code.equalsIgnoreCase(code) ? PAPER : LIVE;
        }

        @Override
        public String toString() {
            return Messages.get(this.textKey);
        }
    }

    /** The state of the WAN connectivity check, shown on the status label. */
    public enum WanMessage {
        CHECKING("Wan_Checking", "Wan_Checking_Tip", null),
        SUCCESS("Wan_Success", "Wan_Success_Tip", DefaultIcons.CHECK_ICON),
        FAILURE("Wan_Failure", "Wan_Failure_Tip", DefaultIcons.WARNING);

        private final String messageKey;
        private final String tooltipKey;
        private final IconSource icon;

        WanMessage(String messageKey, String tooltipKey, IconSource icon) {
            this.messageKey = messageKey;
            this.tooltipKey = tooltipKey;
            this.icon = icon;
        }

        public String message() {
            return Messages.get(this.messageKey);
        }

        public String tooltip() {
            return Messages.get(this.tooltipKey);
        }

        public Icon icon() {
            return this.icon == null ? null : this.icon.getIcon();
        }
    }
}
