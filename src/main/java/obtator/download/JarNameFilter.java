/*
 * Picks the files in a jar directory that belong to the same jar as the kept local file, for
 * JarDownloader to delete as stale copies.
 */
package obtator.download;

import java.io.File;
import java.io.FileFilter;

import obtator.jutils.StreamUtils;

final class JarNameFilter implements FileFilter {
    final String jarPrefix;
    final String jarBase;
    final File target;

    JarNameFilter( String jarName, String jarBase, File dontDelete) {
        this.jarPrefix = jarName;
        this.jarBase = jarBase;
        this.target = dontDelete;
    }

    @Override
    public boolean accept( File file) {
        // Both comparisons ignore case, and a file passes only if its prefix and base name match
        // and it is not the target file.
        String prefix = StreamUtils.jarPrefixOf( file.getName());
        boolean accepted = jarPrefix.equalsIgnoreCase( prefix);
        if( accepted) {
            String base = JarDownloader.jarBaseNameOf( file);
            accepted = base.equalsIgnoreCase( jarBase);
            if( accepted) {
                accepted = ! file.equals( target);
            }
        }
        return accepted;
    }
}
