package obtator.jutils;

    /** Download settings */
    public enum FileUtilities$DownloadSettings {
        /** No cached downloads */
        DONT_USE_CACHE
    };
