/*
 * Builds the per-user service and SSO exchange file paths, deletes any file already at each path,
 * then stores the paths in static fields. initSvcFiles joins a chain id with the user prefix and
 * the svcIn.t/svcOut.t names into svcInFile/svcOutFile. initSsoFiles resolves the ssoIn.t/ssoOut.t
 * names against a data location through Logs.resolvePath into ssoInFile/ssoOutFile. Everything is
 * static, so the last init call sets the paths for the whole process, and each field stays null
 * until its init method runs.
 */
package obtator.jconnection.service;

import obtator.jutils.FileTools;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

public class ServiceFiles {

    /**
     * Set only through the two setters below, which initSvcFiles calls.
     */
    protected static String svcOutFile, svcInFile;
    /**
     * Assigned directly by initSsoFiles rather than through setters.
     */
    public static String ssoInFile, ssoOutFile;

    /**
     * These suffixes hold the same text as the literals that the init methods append to the user
     * prefix.
     */
    public static final String svcOutSuffix = "svcOut.t";
    public static final String svcInSuffix = "svcIn.t";
    public static final String ssoOutSuffix = "ssoOut.t";
    public static final String ssoInSuffix = "ssoIn.t";

    public static void setSvcOutFile(String svcOutFile) { ServiceFiles.svcOutFile = svcOutFile; }
    public static void setSvcInFile(String svcInFile) { ServiceFiles.svcInFile = svcInFile; }
    /**
     * Read through getState; while it is null, both init methods take their path-building branch.
     */
    private static StringUtils[] state;
    /**
     * Passing a null user makes the names bare, so chainId "c" gives joinPath("c", "svcIn.t") and
     * joinPath("c", "svcOut.t").
     */
    public static void initSvcFilesDefault(String chainId) { initSvcFiles(chainId, null); }

    public static void initSvcFiles(String chainId, String user) {
        StringUtils[] flowState = getState();
        String svcInFilename = user;
        if (flowState == null) {
            // No separator goes between user and suffix: user "bob" yields "bobsvcIn.t", and null
            // is first turned into "" so it yields "svcIn.t" instead of "nullsvcIn.t".
            if (user == null) {
                user = "";
            }

            svcInFilename = StringUtils.joinPath(chainId, user + "svcIn.t");
        }

        String svcOutFilename = StringUtils.joinPath(chainId, user + "svcOut.t");
        // leftover files from a previous session are removed before the paths are registered
        boolean exists = FileTools.exists(svcInFilename);
        String outFilename;
        cleanup: {
            if (flowState == null) {
                if (exists) {
                    FileTools.delete(svcInFilename);
                }

                outFilename = svcOutFilename;
                if (flowState != null) {
                    break cleanup;
                }

                exists = FileTools.exists(outFilename);
            }

            if (exists) {
                FileTools.delete(svcOutFilename);
            }

            setSvcInFile(svcInFilename);
            outFilename = svcOutFilename;
        }

        setSvcOutFile(outFilename);
        if (flowState != null) {
            setState(new StringUtils[2]);
        }

    }

    /**
     * Mirrors initSvcFiles, but resolves names with Logs.resolvePath against data and assigns
     * ssoInFile/ssoOutFile directly.
     */
    public static void initSsoFiles(String data, String user) {
        StringUtils[] flowState = getState();
        String ssoInFileName = user;
        if (flowState == null) {
            if (user == null) {
                // A null user becomes "", so the names are just "ssoIn.t" and "ssoOut.t" under
                // data.
                user = "";
            }

            ssoInFileName = Logs.resolvePath(data, user + "ssoIn.t");
        }

        String ssoOutFileName = Logs.resolvePath(data, user + "ssoOut.t");
        // leftover files from a previous session are removed before the paths are registered
        boolean exists = FileTools.exists(ssoInFileName);
        String outFileName;
        cleanup: {
            if (flowState == null) {
                if (exists) {
                    FileTools.delete(ssoInFileName);
                }

                outFileName = ssoOutFileName;
                if (flowState != null) {
                    break cleanup;
                }

                exists = FileTools.exists(outFileName);
            }

            if (exists) {
                FileTools.delete(ssoOutFileName);
            }

            ssoInFile = ssoInFileName;
            outFileName = ssoOutFileName;
        }

        ssoOutFile = outFileName;
        if (flowState != null) {
            StringUtils.markFlow(new int[1]);
        }

    }

    public static void setState(StringUtils[] state) {
        ServiceFiles.state = state;
    }

    public static StringUtils[] getState() {
        return state;
    }

    static {
        if (getState() != null) {
            setState(new StringUtils[4]);
        }

    }
}
