/*
 * Finds, purges and creates log files in one directory. Files are selected by a glob made from
 * each LogFileType's prefix and extension. When a key id is given, the selection is narrowed
 * further by reading the key id from each file's header through HeaderReader. Date filters compare
 * last-modified times in the system default zone against local midnight. The public find and purge
 * wrappers log IOExceptions instead of throwing them, and createEncryptedLogFile claims a new
 * empty file named with a timestamp.
 */
package obtator.jutils.logging;

import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jutils.StringUtils;
import obtator.jutils.ibgzenc.HeaderReader;

public class LogFiles
{
    /**
     * Shared by every method to record the IOExceptions they suppress.
     */
    private static final Logger logger = LogManager.getLogger(LogFiles.class);
    
    private LogFiles()
    {
    }
    
    /**
     * "Today" means a one-day window, that is, files modified since local midnight.
     */
    public static Set<Path> findTodayLogs(Path dir, LogFileType logFileType, String logKeyId)
    {
        return findTodayLogsOfTypes(dir, EnumSet.of(logFileType), logKeyId);
    }
    
    public static Set<Path> findTodayLogsOfTypes(Path dir, EnumSet<LogFileType> logFileTypes, String logKeyId)
    {
        // On failure callers get this immutable empty set; on success they get a mutable HashSet.
        Set<Path> logs = Collections.emptySet();
        try
        {
            logs = findLogsWithinDays(dir, logFileTypes, logKeyId, 1);
        }
        catch (IOException suppressed)
        {
            logger.catching(suppressed);
        }
        return logs;
    }
    
    public static Set<Path> findLogsOnDate(Path dir, LogFileType logFileType, String logKeyId,
            LocalDate date)
    {
        return findLogsOnDateOfTypes(dir, EnumSet.of(logFileType), logKeyId, date);
    }
    
    /**
     * The date filter runs before the type filter, so the header read for a key-id check happens
     * only for files modified on the given date.
     */
    public static Set<Path> findLogsOnDateOfTypes(Path dir, EnumSet<LogFileType> logFileTypes,
            String logKeyId, LocalDate date)
    {
        Objects.requireNonNull(date, "date is null");
        
        Set<Path> logs = Collections.emptySet();
        try
        {
            logs = Files.list(dir)
                    .filter(modifiedOn(date))
                    .filter(matchesAnyType(logFileTypes, logKeyId))
                    .collect(Collectors.toSet());
        }
        catch (IOException suppressed)
        {
            logger.catching(suppressed);
        }
        return logs;
    }
    
    /**
     * A week is seven days: today plus the six days before it, counted from local midnight.
     */
    public static Set<Path> findLogsWithinWeek(Path dir, LogFileType logFileType, String logKeyId)
    {
        return findLogsWithinWeekOfTypes(dir, EnumSet.of(logFileType), logKeyId);
    }
    
    public static Set<Path> findLogsWithinWeekOfTypes(Path dir, EnumSet<LogFileType> logFileTypes,
            String logKeyId)
    {
        Set<Path> logs = Collections.emptySet();
        try
        {
            logs = findLogsWithinDays(dir, logFileTypes, logKeyId, 7);
        }
        catch (IOException suppressed)
        {
            logger.catching(suppressed);
        }
        return logs;
    }
    
    /**
     * An error listing the directory propagates to the caller. An error reading one file's
     * timestamp is logged, and that file is left out.
     */
    public static Set<Path> findLogsWithinDays(Path dir, EnumSet<LogFileType> logFileTypes,
            String logKeyId, int numDays) throws IOException
    {
        Objects.requireNonNull(dir, "dir is null");
        Objects.requireNonNull(logFileTypes, "logFileType is null");
        if (numDays < 1)
            throw new IllegalArgumentException(String.format("Invalid number of days: %d (< 1)", numDays));
        
        Set<Path> paths = new HashSet<>();
        List<Path> logs = Files.list(dir)
                .filter(matchesAnyType(logFileTypes, logKeyId))
                .collect(Collectors.toList());

        // The cutoff is local midnight of today minus (numDays - 1). With numDays 7 on day D, the
        // cutoff is 00:00 on D-6. With numDays 1, it is 00:00 today.
        final long oldestValidDate = LocalDate.now().atStartOfDay()
                .atZone(ZoneId.systemDefault()).minusDays(numDays - 1)
                .toInstant().toEpochMilli();
        
        for (Path log : logs)
        {
            try
            {
                long modifiedDate = Files.getLastModifiedTime(log).to(TimeUnit.MILLISECONDS);
                // The >= keeps a file stamped exactly at the cutoff.
                if (Long.compare(modifiedDate, oldestValidDate) >= 0)
                    paths.add(log);
            }
            catch (IOException suppressed)
            {
                logger.catching(suppressed);
            }
        }
        
        return paths;
    }
    
    /**
     * Picks one of four types from the two flags and keeps seven days of files of that type.
     */
    public static void purgeMainLogs(Path logDir, boolean isTws, boolean isAlphaCipher)
    {
        LogFileType type = null;
        if (isAlphaCipher)
        {
            type = isTws ? LogFileType.TWS_ENCRYPTED : LogFileType.GATEWAY_ENCRYPTED;
        }
        else
        {
            type = isTws ? LogFileType.TWS : LogFileType.GATEWAY;
        }
        
        try
        {
            purgeLogs(logDir, type, 7);
        }
        catch (IOException suppressed)
        {
            logger.error("Error purging main logs [tws={},encrypted={}].", isTws, isAlphaCipher, suppressed);
        }
    }
    
    public static void purgeEncryptedAuditLogs(Path logDir)
    {
        try
        {
            purgeLogs(logDir, LogFileType.AUDIT_ENCRYPTED, 7);
        }
        catch (IOException suppressed)
        {
            logger.error("Error purging encrypted audit logs.", suppressed);
        }
    }
    
    public static void purgeEncryptedApiLogs(Path logDir)
    {
        try
        {
            // Plain and encrypted API logs are purged together under the same seven-day window.
            purgeLogsOfTypes(logDir, EnumSet.of(LogFileType.API, LogFileType.API_ENCRYPTED), 7);
        }
        catch (IOException suppressed)
        {
            logger.error("Error purging encrypted API logs.", suppressed);
        }
    }
    
    public static void purgeLogs(Path dir, LogFileType logFileType, int maxDays) throws IOException
    {
        purgeLogsOfTypes(dir, EnumSet.of(logFileType), maxDays);
    }
    
    /**
     * Deletes files of the given types whose modification time falls before the cutoff.
     * Directory-listing errors propagate to the caller. Per-file errors are logged, and the loop
     * moves on to the next file.
     */
    public static void purgeLogsOfTypes(Path dir, EnumSet<LogFileType> logFileTypes, int maxDays)
            throws IOException
    {
        Objects.requireNonNull(dir, "dir is null");
        Objects.requireNonNull(logFileTypes, "logFileType is null");
        if (maxDays < 1)
            throw new IllegalArgumentException(String.format("Invalid number of days: %d (< 1)", maxDays));
        
        logger.debug("Deleting logs created >= {} day(s) ago [logFileTypes={}]...", maxDays, logFileTypes);
        List<Path> logs = Files.list(dir)
                .filter(matchesAnyType(logFileTypes, ""))
                .collect(Collectors.toList());
        logger.debug("Checking timestamps [count={},filenames={}]...", logs.size(), logs);
        
        // Uses the same cutoff formula as findLogsWithinDays. With maxDays 7 on day D, a file
        // modified at 23:59 on D-7 is deleted and one modified at 00:00 on D-6 is kept.
        final long oldestValidDate = LocalDate.now().atStartOfDay()
                .atZone(ZoneId.systemDefault()).minusDays(maxDays - 1)
                .toInstant().toEpochMilli();
                
        for (Path log : logs)
        {
            try
            {
                long modifiedDate = Files.getLastModifiedTime(log).to(TimeUnit.MILLISECONDS);
                // The strict < is the complement of the >= in findLogsWithinDays, so with equal
                // day counts a name-matching file is either kept by one or deleted by the other.
                if (Long.compare(modifiedDate, oldestValidDate) < 0)
                {
                    logger.debug("Deleting '{}'...", log.toAbsolutePath());
                    // If a delete fails, the IOException is caught below, and the remaining files
                    // are still checked.
                    Files.delete(log);
                }
            }
            catch (IOException suppressed)
            {
                logger.catching(suppressed);
            }
        }
    }
    
    /**
     * Timestamps have one-second resolution, so a given prefix can yield at most one new name per
     * second. Clashes are resolved by the loop in createEncryptedLogFile.
     */
    public static final String TIMESTAMP_PATTERN = "yyyyMMdd.HHmmss";
    
    public static Path createEncryptedLog(Path logDir, LogFileType type, String keyId) throws IOException
    {
        return createEncryptedLogFile(logDir, type.logPrefix(), keyId);
    }
    
    /**
     * Creates logDir if needed, then returns the path of a new empty file named
     * "<prefix>.yyyyMMdd.HHmmss.ibgzenc".
     */
    public static Path createEncryptedLogFile(Path logDir, String logPrefix, String keyId) throws IOException
    {
        Objects.requireNonNull(logDir, "dir is null");
        Objects.requireNonNull(logPrefix, "logPrefix is null");
        Objects.requireNonNull(keyId, "logKeyId is null");
        
        Path log = null;
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(TIMESTAMP_PATTERN);
        LocalDateTime now = LocalDateTime.now();
        
        Files.createDirectories(logDir);
        
        boolean created = false;
        while (!created)
        {
            log = logDir.resolve(Paths.get(String.format("%s.%s%s", logPrefix,
                    formatter.format(now), ".ibgzenc")));
            
            // Advance the timestamp until a file name is free,
            // so that existing logs are never overwritten.
            try
            {
                // createFile checks and creates in one atomic step, so two callers racing for the
                // same name cannot both succeed.
                Files.createFile(log);
                created = true;
            }
            catch (FileAlreadyExistsException wtf)
            {
                // For example, if ".120000" is taken, the next try uses ".120001". Under heavy
                // collisions the name can run ahead of the wall clock.
                now = now.plusSeconds(1);
                continue;
            }
        }
        logger.debug("Opened a new encrypted log: {}", log.toAbsolutePath());
        return log;
    }
    
    private static Predicate<Path> modifiedOn(LocalDate date)
    {
        return (path) -> isModifiedOn(date, path);
    }
    
    private static Predicate<Path> matchesType(LogFileType logType, String logKeyId)
    {
        return (path) -> isLogOfType(logType, logKeyId, path);
    }
    
    /**
     * ORs one name-and-key predicate per type, so a path matches if any type accepts it. For an
     * empty set the result is null.
     */
    private static Predicate<Path> matchesAnyType(EnumSet<LogFileType> logTypes, String logKeyId)
    {
        Predicate<Path> predicate = null;
        for (LogFileType type : logTypes)
        {
            predicate = (predicate == null) ? matchesType(type, logKeyId)
                    : predicate.or(matchesType(type, logKeyId));
        }
        return predicate;
    }
    
    private static PathMatcher fileNameMatcher(LogFileType logType)
    {
        // A prefix P and extension E give the glob "P*E", which is matched against the bare file
        // name only.
        String globExpression = logType.logPrefix() + "*" + logType.logExtension();
        return FileSystems.getDefault().getPathMatcher("glob:" + globExpression);
    }

    /**
     * Directories and other non-regular files never match. With a key id, the file header is read.
     * A header that cannot be read is logged and counts as no match.
     */
    private static boolean isLogOfType(LogFileType logType, String logKeyId, Path path)
    {
        boolean matches = false;
        if (Files.isRegularFile(path))
        {
            if (fileNameMatcher(logType).matches(path.getFileName()))
            {
                if (!StringUtils.isNotEmpty(logKeyId))
                {
                    matches = true;
                }
                else
                {
                    // Encrypted log, check key ID
                    try
                    {
                        String keyId = HeaderReader.create().readFile(path).toHeader().getKeyId();
                        // The key id from the header must equal logKeyId exactly.
                        matches = logKeyId.equals(keyId);
                    }
                    catch (IOException suppressed)
                    {
                        logger.catching(suppressed);
                    }
                }
            }
        }
        return matches;
    }
    
    /**
     * Converts the modification instant to a local date in the system default zone before
     * comparing. If the timestamp cannot be read, the result is false.
     */
    private static boolean isModifiedOn(LocalDate date, Path path)
    {
        boolean isMatch = false;
        try
        {
            LocalDate modified = LocalDateTime.ofInstant(
                    Files.getLastModifiedTime(path).toInstant(),
                    ZoneId.systemDefault()).toLocalDate();
            isMatch = modified.equals(date);
        }
        catch (IOException suppressed)
        {
            logger.catching(suppressed);
        }
        return isMatch;
    }
}
