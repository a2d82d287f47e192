/*
 * Lists the competing-session situations, each carrying the localized tags for a dialog's message,
 * title and button captions, plus a shared icon and details line. The cancel caption is the
 * exit-application tag for every constant. Callers get a constant from typeByParams, which reads
 * the session flags and the global test-mode switch from ServerEndpoint, and then read its tags
 * through the accessors.
 */
package obtator.jconnection;

import trader.common.IconSource;
import obtator.trader.common.DefaultIcons;
import obtator.trader.common.tag.LocalizedTag;
import obtator.trader.common.tag.TagKeys;

/**
 * Kind of competing session situation, with the tags used to present it.
 */
public enum CompetitionType
{
    //@formatter:off
    COMPETION_ON_INITIAL_LOGIN(
            TagKeys.COMPETING_SESSION_MSG,
            TagKeys.EXISTING_SESSION_DETECTED,
            TagKeys.CONTINUE_LOGIN),
    /**
     * Same message and title tags as the initial-login case; only the continue caption differs.
     */
    COMPETION_ON_RECONNECT(
            TagKeys.COMPETING_SESSION_MSG,
            TagKeys.EXISTING_SESSION_DETECTED,
            TagKeys.RECONNECT_THIS_SESSION),
    COMPETITION_WITH_READ_ONLY(
            TagKeys.COMPETING_SESSION_SWITCH_TO_RW_MSG,
            TagKeys.TRADING_LOGIN_HANDOFF,
            TagKeys.DISCONNECT_OTHER_SESSION,
            TagKeys.TRANSFER_AUTHENTICATION_TO_OTHER_SESSION),
    COMPETITION_JUST_SWITCHED_RO_TO_RW(
            TagKeys.OTHER_SESSION_CONVERTED_TO_READ_WRITE,
            TagKeys.TRADING_LOGIN_HANDOFF,
            TagKeys.DISCONNECT_OTHER_SESSION),
    ;
    //@formatter:on

    private final LocalizedTag m_msgTag;
    private final LocalizedTag m_titleTag;
    /**
     * Fixed at declaration rather than passed to a constructor, so every constant returns the
     * exit-application tag.
     */
    private final LocalizedTag m_cancelCaptionTag = TagKeys.EXIT_APPLICATION;
    private final LocalizedTag m_continueLoginCaptionTag;
    /**
     * Null for every constant built with three tags, so only COMPETITION_WITH_READ_ONLY has a
     * value here.
     */
    private final LocalizedTag m_swithROToRWLoginCaptionTag;

    public LocalizedTag msgTag()
    { return m_msgTag; }

    public LocalizedTag titleTag()
    { return m_titleTag; }

    public LocalizedTag cancelCaptionTag()
    { return m_cancelCaptionTag; }

    public LocalizedTag continueLoginCaptionTag()
    { return m_continueLoginCaptionTag; }

    /**
     * Callers must allow for null here, since only COMPETITION_WITH_READ_ONLY sets this tag.
     */
    public LocalizedTag swithROToRWLoginCaptionTag()
    { return m_swithROToRWLoginCaptionTag; }

    public LocalizedTag detailsLineTag()
    { return TagKeys.IP_CONNECTED; }

    public IconSource icon()
    { return DefaultIcons.COMPETING_SESSION; }

    /**
     * Leaves the read-only-to-read-write caption null by passing null to the four-tag constructor.
     */
    private CompetitionType(LocalizedTag msgTag, LocalizedTag titleTag,
            LocalizedTag continueLoginCaptionTag)
    { this(msgTag, titleTag, continueLoginCaptionTag, null); }

    private CompetitionType(LocalizedTag msgTag, LocalizedTag titleTag,
            LocalizedTag continueLoginCaptionTag, LocalizedTag swithROToRWLoginCaptionTag)
    {
        m_msgTag = msgTag;
        m_titleTag = titleTag;
        m_continueLoginCaptionTag = continueLoginCaptionTag;
        m_swithROToRWLoginCaptionTag = swithROToRWLoginCaptionTag;
    }

    // determine the dialog box type from the session flags
    public static CompetitionType typeByParams(boolean reconnect, boolean readOnly,
            boolean switchedRoToRw)
    {
        boolean testMode = ServerEndpoint.isTestMode();

        // in test mode only the read-only flag selects between the two login types
        boolean flag = readOnly;
        // Outside test mode, readOnly is checked before switchedRoToRw, so when both are true the
        // result is COMPETITION_WITH_READ_ONLY.
        if (!testMode)
        {
            if (readOnly)
                return COMPETITION_WITH_READ_ONLY;
            else if (switchedRoToRw)
                return COMPETITION_JUST_SWITCHED_RO_TO_RW;
            // Only reached when neither readOnly nor switchedRoToRw is set; for example
            // reconnect=true gives COMPETION_ON_RECONNECT and reconnect=false gives
            // COMPETION_ON_INITIAL_LOGIN.
            flag = reconnect;
        }

        // In test mode, flag still holds readOnly, so readOnly=true yields COMPETION_ON_RECONNECT
        // whatever reconnect is.
        return flag ? COMPETION_ON_RECONNECT : COMPETION_ON_INITIAL_LOGIN;
    }

}
