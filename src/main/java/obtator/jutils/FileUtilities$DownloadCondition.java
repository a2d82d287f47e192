package obtator.jutils;

    /** Download condition.
     * Used when downloading files to check if local file can be used as a cache
     */
    public enum FileUtilities$DownloadCondition {
        /** Always downloads the file even if local copy is newer (incorrect modification time)  */
        ALWAYS,
        
        /** Downloads only if local file is outdated */
        NEWER_REMOTE,

        /** Downloads only if local file is in future or is outdated */
        LOCAL_IN_FUTURE,

        /** Downloads only if local file size differs from remote one */
        SIZE_DIFFERS
    };
