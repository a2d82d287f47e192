package obtator.feature.configupload;

/**
 * One setting that may be uploaded to the server; a restricted item is never uploaded.
 */
public class ConfigUploadItem {
    private final boolean restricted;
    private boolean uploadEnabled;

    public ConfigUploadItem(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }
}
