/*
 * Static logging front end over one Log4j logger, with throttled error reporting, fatal-exit
 * handling, assertions and hash helpers. Several methods first read the holder array through
 * getHolder(); a non-null holder selects their ordinary path, and the field starts as a one-slot
 * array. The info, warn and error helpers pass straight to the logger, while the warning helpers
 * wrap their text in an SLogging.Warning so it is logged as a throwable. handleThrowable decides
 * whether a throwable is reported, using the inherited client context for warnings and a lazily
 * created ThrottledErrorLog for everything that gets past that check.
 */
package obtator.jutils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.spi.AbstractLogger;

import obtator.iserver.IServerLocator;
import obtator.jutils.logging.config.LogConfig;
import obtator.jutils.thread.ThrottledErrorLog;

public class Logs extends StringUtils
{

   /**
    * The logging helpers below all write through this one logger.
    */
   private static final Logger logger = LogManager.getLogger(Logs.class);
   
   /**
    * Null until setDiagnostics stores a value; getDiagnostics returns whatever was stored last.
    */
   private static IDiagnostics diagnostics;

   static final String TEMP_DIR_SUFFIX = ".tws_tmp";

   private static final String ERROR_TAG = "Error";
   public static final String EXCEPTION_MESSAGE = "Exception occurred";
   public static final String EXCEPTION_TEXT = "Exception occurred";
   public static final String EXCEPTION_LABEL = "Exception occurred";
   public static final String EXCEPTION_TITLE = "Exception occurred";

   /**
    * Created on first use in handleThrowable when the holder is set, then reused by every later
    * call, so its throttling state spans all throwables.
    */
   private static ThrottledErrorLog exceptionHandler;
   /**
    * A non-null value selects the normal branch in each method that calls getHolder(); setHolder
    * can replace it.
    */
   private static StringUtils[] holder = new StringUtils[1];

   static {
      setHolder(holder);
      }


   public static IDiagnostics getDiagnostics()
   {
      return diagnostics;
   }

   protected Logs()
   {
   }

   public static void setDiagnostics( IDiagnostics diag)
   {
      StringUtils[] stringUtils = getHolder();
      if (stringUtils != null)
      {
         diagnostics = diag;
         // When the server suppresses the diagnostics log, the object is still stored but no
         // appender is added.
         if (IServerLocator.getIServer().isDiagnosticsLogSuppressed())
         {
            return;
         }
      }
      
      // Registers diag as a log appender through LogConfig.
      LogConfig.addDiagnosticsAppender(diag);
   }
   
   public static boolean handleThrowable( Throwable t)
   {
      StringUtils[] stringUtils2 = getHolder();
      boolean b = t instanceof SLogging.Warning;
      
      // conditional warnings are only reported when the client context allows it
      if (b && (stringUtils2 == null || ((SLogging.Warning)t).isConditional()))
      {
         // With no client context, a conditional warning is dropped by returning false.
         if (stringUtils2 != null && getClientContext() == null)
         {
            return false;
         }
         // A client context with warning reporting off ends here with false; one with it on falls
         // through to the throttled check.
         b = getClientContext().isWarningReportingEnabled();
         if (stringUtils2 == null || !b)
         {
            return b;
         }
      }

      if (stringUtils2 != null && exceptionHandler == null)
      {
         exceptionHandler = new ThrottledErrorLog();
      }
      
      // The throttler alone decides the outcome for everything that reaches this line.
      return exceptionHandler.shouldReport( t);
   }
   
   public static void stopHandler()
   {
      // Stops the static compressor only; the exceptionHandler instance stays in place.
      ThrottledErrorLog.stopCompressor();
   }
   
   @Deprecated
   public static void logInfoFormatted( String message, Object ... args)
   {  
      // String.format throws IllegalFormatException on a bad pattern, before anything is logged.
      logInfo(String.format( message, args));
   }
   
   @Deprecated
   public static void logInfo( String s)
   {
      logger.info(s);
   }
   @Deprecated
   public static void logInfoThrowable(Throwable t)
   {
      // A null throwable is logged with an empty message.
      logger.info(t != null ? t.getMessage() : "", t);
   }
   
   @Deprecated
   public static void logInfoArgs(String message, Object ...args)
   {
      logger.info(String.format(message, args));
   }

   @Deprecated
   public static void logInfoMessage(String s)
   {
      logger.info(s);
   }

   public static void logFatalTrace( String message )
   {
      // The new Exception records the caller's stack trace for the log entry.
      Exception trace = new Exception();
      fatalAndExit( message, trace);
   }
   
   
   public static void fatalAndExit(String message, Throwable t)
   {
      StringUtils[] stringUtils = getHolder();
      // Exit status is 1 when the inherited isExitOnFatal() flag is on, otherwise 0.
      int exitCode = isExitOnFatal() ? 1 : 0;
      
      // With the holder set and exit-on-fatal on, the message is logged as FATAL with t and the
      // JVM exits with status 1.
      if (stringUtils == null || exitCode != 0)
      {
         if (stringUtils != null)
         {
            logger.fatal("FATAL ERROR - " + message, t);
            exitCode = 1;
         }
         System.exit(exitCode);
         if (stringUtils != null)
            return;
      }

      // Reached when the holder is set but exit-on-fatal is off: the process keeps running, and
      // the entry carries a new Exception showing this call site.
      logger.fatal("ERROR - " + message, new Exception());
   }

   @Deprecated
   public static void logCatching(Throwable t)
   {
     logger.catching(t);
   }

   @Deprecated
   public static void logCaught(String context, Throwable t)
   {
      // The CATCHING marker lets filters treat this entry like one from catching(), with context
      // as its message.
      logger.error(AbstractLogger.CATCHING_MARKER, context, t);
   }

   @Deprecated
   public static void logError(String message, Throwable t)
   {
      logger.error(message, t);
   }
   
   @Deprecated
   public static void logErrorThrowable(Throwable t)
   {
      logError(ERROR_TAG, t);
   }
   
   @Deprecated
   public static void logWarningFormatted(String s, Object ... args)
   {
      String text = String.format(s, args);
      // The text becomes an SLogging.Warning logged as the throwable of a warn entry whose message
      // is "Error".
      SLogging.Warning warn = new SLogging.Warning( text);
      logger.warn(ERROR_TAG, warn);
   }
 
   @Deprecated
   public static void logWarning(String s)
   {
      SLogging.Warning warn = new SLogging.Warning( s);
      logger.warn(ERROR_TAG, warn);
   }
   
   @Deprecated
   public static void logWarningFlag(String s, boolean flag)
   {
      SLogging.Warning warn = new SLogging.Warning( s, flag);
      logger.warn(ERROR_TAG, warn);
   }
   
   @Deprecated
   public static void debugFormatted(String message, Object ... args)
   {
      debugOrInfo(String.format(message, args));
   }

   
   @Deprecated
   public static void debugOrInfo(String message)
   {
      // When debug is off the message is still written at info level, so it is dropped only when
      // info is disabled too.
      if (logger.isDebugEnabled()) {
         logger.debug(message);
      } else {
         logger.info(message);
      }
   }

   @Deprecated
   public static void logDebug(String s)
   {
      debugOrInfo(s);
   }

   @Deprecated
   public static void logInfoPlain(String s)
   {
      logger.info(s);
   }
   
   @Deprecated
   public static void logFormattedInfo(String message, Object ... args)
   {
      logger.info(String.format(message, args));
   }

   @Deprecated
   public static void debugFormattedArgs(String message, Object ...args) {
      debugOrInfo(String.format(message, args));
   }

   public static void info(String s)
   {
      logger.info(s);
   }

   public static void inform(String s)
   {
      logger.info(s);
   }

   public static void log(String s)
   {
      logger.info(s);
   }

   public static void logMessage(String s)
   {
      logger.info(s);
   }

   public static void warn(String s)
   {
      logger.warn(s);
   }

   public static void warn(String s, Throwable t)
   {
      logger.warn(s, t);
   }

   public static void warning(String s)
   {
      logger.warn(s);
   }

   public static void severe(String s)
   {
      logger.error(s);
   }

   public static void error(Throwable t)
   {
      logger.error(ERROR_TAG, t);
   }

   public static void error(String message, Throwable t)
   {
      logger.error(message, t);
   }

   public static void logException(Throwable t)
   {
      logger.error(ERROR_TAG, t);
   }

   /** Places a dialog that is about to be shown over its owner and logs it. */
   public static void registerDialog(java.awt.Dialog dialog)
   {
      dialog.setLocationRelativeTo(dialog.getOwner());
      logger.info("Showing dialog: " + dialog.getTitle());
   }

   public static void assertTrue(boolean b)
   {
      // Empty message, so a failure logs just "Assertion failed ".
      assertCondition( b, "");
   }
   
   public static void assertCondition(boolean condition, String message)
   {
      StringUtils[] holder = getHolder();
      boolean b = condition;
      
      // With the holder set, a true condition returns at once; a false one logs a warning and
      // throws AssertionError only when the inherited isStrictAssertions() flag is on.
      if (holder != null)
      {
         if (b)
         {
            return;
         }
         logWarning("Assertion failed " + message);
         b = StringUtils.isStrictAssertions();
      }

      if (b)
      {
         throw new AssertionError();
      }
   }
   
   @SafeVarargs
   public static <T> int hashAll( T... objs )
   {
      // Seed 1, multiplier 31: hashAll("a", null) gives 31*1+97 = 128, then 31*128+0 = 3968; no
      // arguments gives 1.
      return combineHash( 1, 31 , objs );
   }
   
   public static <T> int combineHash( int result , int adj, T... objs )
   {
      StringUtils[] stringUtils2 = getHolder();
      // With the holder set, a null varargs array skips the loop and the seed is returned
      // unchanged.
      if ( stringUtils2 == null || objs != null )
      {
        
         for ( Object obj : objs)
         {
            result  = adj * result + hashOrZero( obj);
            if ( stringUtils2 == null)
               return result;
         }
         
      }
      return result;
   }
   
   public static int hashOrZero( Object o )
   {
      StringUtils[] stringUtils = getHolder();
      // When the holder is set, null maps to 0 and any other object to its hashCode().
      return  stringUtils == null || o != null  ?
                        o.hashCode() : 0;
   }
 
   /**
    * Replacing the array changes the branch taken by every method that calls getHolder(),
    * including TimeZones.resolveZoneId.
    */
   public static void setHolder( StringUtils[] holder )
   {
      Logs.holder = holder;
   }

   public static StringUtils[] getHolder()
   {
      return Logs.holder;
   }
   
   
}
