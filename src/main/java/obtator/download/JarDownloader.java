package obtator.download;

import java.awt.Component;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import jclient.SystemProperties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.download.util.DownloadService;
import obtator.download.util.FileInfo;
import obtator.download.util.JarDownloadManager;
import obtator.jsetting.AppSettings;
import obtator.jutils.MessageDialogs;
import obtator.jutils.StreamUtils;
import obtator.jutils.StringUtil;
import obtator.jutils.StringUtils;
import obtator.ji18n.Messages;
import obtator.trader.common.url.UrlBase;

/**
 * Downloads the jars listed in the launcher properties from the codebase.
 */
public abstract class JarDownloader {

    private static final Logger LOG = LogManager.getLogger();
    
    private static final String JNLP_PREFIX =  "jnlp.";
    
    public static final String APP_NAME = "obtator";
    
    public static final String JARS_DIR = "jars";

    public static final String START_KEY = "start";

    private static final LauncherState state = new LauncherState();

    public static JarDownloadManager getCodebase() {
        return LauncherState.getCodebase( state);
    }
    
    public static DownloadService getJarCache() {
        return LauncherState.getCache( state);
    }

    /**
     * Subclasses are told when the jars a login waits for have arrived, or a pass failed.
     */
    protected JarDownloader() {
    }

    public abstract void onDownloadError();

    public abstract void onDownloadComplete();

    /**
     * One pass of waiting for the downloads: files that failed in the previous pass are queued
     * again, then this returns once the queue is worked off.
     */
    public static void processDownload( JarDownloader listener, DownloadService downloads) {
        downloads.retryFailed();
        try {
            downloads.awaitIdle();
        } catch( InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        LOG.info( "Download pass for {} finished [failed: {}].", listener.getClass().getSimpleName(), downloads.hasFailed());
    }
    
    public static void downloadJars() {
        String fileList = getJnlpProperty( JARS_DIR);
        if( StringUtils.isBlank( fileList)) {
            return;
        }

        downloadJarList( fileList, false);
    }
    
    public static void prepareJars() {
        String fileList = getJnlpProperty( JARS_DIR);
        if( StringUtils.isBlank( fileList)) {
            return;
        }

        downloadJarsFrom( fileList, false, true);
    }

    public static void downloadJarList( String fileList, boolean compress) {
    	downloadJarsFrom( fileList, compress, false);
    }

    /**
     * With preload set, jars are only registered on the shared codebase manager and nothing is
     * deleted or downloaded.
     */
    private static void downloadJarsFrom( String fileList, boolean compress, boolean preload) {

        Component parent = null;

        String codebase = SystemProperties.getCodebase();
        
        // A blank codebase aborts with a dialog before any manager is created, so the shared
        // codebase stays unchanged.
        if( StringUtils.isBlank( codebase)) {
            MessageDialogs.show( parent, Messages.get("Obtator_codebase_missing"));
            return;
        }

        String peer = AppSettings.getInstance().getSettings().getCodebase();
        
        JarDownloadManager jarDownloader;
        try {
        	URL url;
        	// For a Chinese peer the codebase host is switched to the Chinese download host.
        	if( UrlBase.isChineseHost( peer)) {
        	    URL codebaseUrl = new URL( codebase);
        	    url = new URL( codebaseUrl.getProtocol(), "download.mirror.example", codebaseUrl.getPath());
        	    LOG.info( "Chinese peer detected ('{}') - codebase '{}' switched to '{}'.", new Object[] { peer, codebase, url});
        	} else {
        	    url = new URL( codebase);
        	}

            jarDownloader = new JarDownloadManager( url);
            // The manager is stored before any jar is added, so getCodebase returns it even if a
            // later step returns early.
            LauncherState.setCodebase( state, jarDownloader);
            LOG.info( "Codebase for jars: " + url);
        } catch( MalformedURLException e) {
            MessageDialogs.show( parent, Messages.get( "Obtator_codebase_invalid"));
            return;
        }

        // Collect the list of jars to download into a simple list.
        StringTokenizer tokenizer = new StringTokenizer( fileList, ";");
        // Tokens are split on ';' and empty tokens are skipped, so "a.jar;;b.jar" registers two
        // jars.
        while( tokenizer.hasMoreTokens()) {
            String filename = tokenizer.nextToken();
            jarDownloader.addJar( filename, compress);
        }

        if( preload) {
            // preload only registers the jars
            return;
        }
        
        // Remove outdated versions of the jars
        Iterable<FileInfo> jars = jarDownloader.getJarFiles();
        // Stale copies are removed before checking for outdated files, so only the current local
        // file of each jar is left.
        for( FileInfo jarEntry : jars) {
            removeStaleJar( jarEntry);
        }
        
        // Download missing files
        List<FileInfo> fileInfos = jarDownloader.getOutdatedFiles();
        if( fileInfos != null) {
	        if(  fileInfos.size() > 0) {
	        	LOG.info("Launcher will download the following missing/modified jars:");
	        	for(FileInfo newFile : fileInfos) {
	        		LOG.info("   " + newFile.getLocalFile() + " from: " + newFile.getRemoteUrl()
	        				+ ", size: "  + newFile.getRemoteSize()
	        				+ ", modified: " + new Date( newFile.getRemoteModified())
	        				);
	        	}
	        }
        }
        // A null or empty list from getOutdatedFiles means there is nothing to download.
        if( fileInfos == null || fileInfos.size() <= 0) {
        	// there are no outdated files to downloaded
        	return;
        }
        // (initialize lazily)
        LauncherState.setCache( state, new DownloadService());
        for( FileInfo jarEntry : fileInfos) {
            LauncherState.getCache( state).download( jarEntry);
        }
    }

    /**
     * Deletes every file in the jar's directory that shares its prefix and base name, except the
     * current local file; a failed delete is ignored.
     */
    private static void removeStaleJar( FileInfo fileInfo) {
        String jarName = StreamUtils.jarNameOf( fileInfo.getFileName());
        File localFile = fileInfo.getLocalFile();
        String jarPrefix = fileInfo.getJarPrefix();
        File[] files = fileInfo.getDirectory().listFiles( new JarNameFilter( jarPrefix, jarName, localFile));
        // listFiles returns null when the directory is missing or cannot be read.
        if( files == null) {
            return;
        }
        for( File file : files) {
            LOG.info("Removing old jar: " + file.getPath());
            file.delete();
        }
    }

    /**
     * Base name is the file name up to the first underscore, for example "core_12.jar" gives
     * "core"; a blank name gives "".
     */
    private static String jarBaseName( File fileName) {
        String jar = StreamUtils.fileNameOf( fileName);
        if( StringUtils.isNotBlank( jar)) {
            int index = jar.indexOf( '_');
            return index >= 0 ? jar.substring( 0, index) : jar;
        }
        return "";
    }
    
    /**
     * For key "jars" this reads "jnlp.obtator.jars" first, then "obtator.jars"; null if
     * neither is set.
     */
    public static String getJnlpProperty( String key) {
        // first look for prefixed properties, then without
        String value = System.getProperty( jnlpKey( JNLP_PREFIX, APP_NAME, key));
        if( value == null) {
            value = System.getProperty( jnlpKey( APP_NAME, key));
        }
        return value;
    }
    
    private static String jnlpKey( String...parts) {
        return StringUtil.join( '.', parts);
    }
    
    static String jarBaseNameOf( File fileName) {
        return jarBaseName( fileName);
    }

}
