/*
 * Holds the current JarDownloadManager and DownloadService for JarDownloader, with static
 * accessors that read or replace them on a passed instance; both fields are null until set.
 */
package obtator.download;

import obtator.download.util.DownloadService;
import obtator.download.util.JarDownloadManager;

class LauncherState {
    private DownloadService cache;
    private JarDownloadManager codebase;

    static JarDownloadManager getCodebase( LauncherState state) {
        return state.codebase;
    }
    
    static DownloadService getCache( LauncherState state) {
        return state.cache;
    }

    /**
     * Returns the value just stored, as does setCache.
     */
    static JarDownloadManager setCodebase( LauncherState state, JarDownloadManager codebase) {
        return state.codebase = codebase;
    }
    
    static DownloadService setCache( LauncherState state, DownloadService cache) {
        return state.cache = cache;
    }
    
}
