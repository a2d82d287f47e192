/*
 * Keeps the welcome-screen ad state in a Properties object that is loaded once per instance from
 * the file named by LOCATOR_KEY in the startup config directory, and writes it back after each
 * recorded show, update or reset. Getters read string entries directly and parse time entries as
 * long milliseconds, falling back to 0. recordUpdate stores a new tool id, image and display time.
 * shouldShowAd and isDisplayPending compare that display time with the current clock. recordShow
 * notes which tool was shown and when, then clears the pending ad, while TOOL_MESSAGES supplies
 * the message keys for each tool's labels.
 */
package obtator.feature.welcome;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.ImageIcon;

import jutils.DatePatternFormat;
import obtator.jutils.Logs;

public class AdManager implements AdState {
  /**
   * Also serves as the locator's file name, appended directly to the config directory path.
   */
  public static final String LOCATOR_KEY = "ad.locator";
  /**
   * Keys inside the locator file; the time entries are stored as decimal millisecond strings
   * written with String.valueOf.
   */
  public static final String LAST_SHOW_TIME_KEY = "ad.last_show.time";
  public static final String LAST_SHOW_TOOL_ID_KEY = "ad.last_show.tool.id";
  public static final String TOOL_ID_KEY = "ad.tool.id";
  public static final String IMAGE_KEY = "ad.image";
  public static final String LAST_DISPLAY_TIME_KEY = "ad.last_display.time";
  public static final String LAST_UPDATE_TIME_KEY = "ad.last_update.time";

  /**
   * Tool ids that can appear as the stored TOOL_ID_KEY value; getToolAction returns non-null only
   * for the ids registered in TOOL_MESSAGES.
   */
  public static final String STOCK_TWITS = "StockTwits";
  public static final String MCALINDEN_RESEARCH = "McalindenResearch";
  public static final String VOLATILITY_LAB = "VolatilityLab";
  public static final String PERFORMANCE_PORTFOLIO = "PerformancePortfolio";
  public static final String COMBO_POSITION = "ComboPosition";
  public static final String PREDEFINED_WATCHLIST = "PredefinedWatchlist";
  public static final String PORTFOLIO_BUILDER = "PortfolioBuilder";
  public static final String MOBILE_SHARED_WATCH_LIST = "MobileSharedWatchList";
  public static final String RISK_NAVIGATOR = "RiskNavigator";
  public static final String BOND_SCANNER = "BondScanner";
  public static final String STOCK_YIELD = "StockYield";

  public static final String HEDGE_FUND_CAPITAL_PROGRAM = "HedgeFundCapitalProgram";
  public static final String PORTFOLIO_ANALYST = "PortfolioAnalyst";
  public static final String TRADER_REFERRAL_PROGRAM = "TraderReferralProgram";
  public static final String OPT_TRADER = "OptTrader";
  public static final String FX_TRADER = "FxTrader";
  public static final String PROB_LAB = "ProbLab";
  public static final String STRAT_LAB = "StratLab";
  public static final String DSA_AUTHENTICATION = "DSAAuthentication";
  public static final String BENCHMARKER = "Benchmarker";
  public static final String RESEARCH = "Research";
  public static final String PBI = "PBI";
  public static final String FYI = "FYI";
  public static final String DEBIT_CARD = "DebitCard";
  public static final String IAA_DISCOUNT = "IAADiscount";

  /**
   * Day-only pattern: isSameDay compares formatted strings, so two instants match whenever they
   * share the same yyyyMMdd text, whatever their time of day.
   */
  private static final SimpleDateFormat DATE_FORMAT =
    new DatePatternFormat("yyyyMMdd");

  /**
   * Read once when the instance is built; each setter changes only this in-memory copy until
   * storeProperties writes it out.
   */
  private final Properties properties = loadProperties();

  /**
   * Maps a tool id to two message keys: the first is translated for the ad's action label, the
   * second for its in-progress label. Filled in the static block and only read afterward.
   */
  private static final HashMap<String, ToolAction> TOOL_MESSAGES =
    new HashMap<String, ToolAction>();

  static {
    TOOL_MESSAGES.put(
      OPT_TRADER, new ToolAction(
        "Try_OptionTrader", "Starting_OptionTrader"));
    TOOL_MESSAGES.put(
      FX_TRADER, new ToolAction("Try_FXTrader", "Starting_FXTrader"));

    TOOL_MESSAGES.put(
      RISK_NAVIGATOR, new ToolAction(
        "Try_Risk_Navigator", "Starting_Risk_Navigator"));
    TOOL_MESSAGES.put(
      BOND_SCANNER, new ToolAction(
        "Try_Bonds_Scanner", "Starting_Bonds_Scanner"));
    TOOL_MESSAGES.put(
      PORTFOLIO_ANALYST, new ToolAction(
        "Try_PortfolioAnalyst", "Starting_PortfolioAnalyst"));
    TOOL_MESSAGES.put(
      PROB_LAB, new ToolAction("Learn_More", "Starting"));
    TOOL_MESSAGES.put(
      VOLATILITY_LAB, new ToolAction("Learn_More", "Launching"));
    TOOL_MESSAGES.put(
      STRAT_LAB, new ToolAction("Learn_More", "Launching"));
    TOOL_MESSAGES.put(
      PERFORMANCE_PORTFOLIO, new ToolAction("Learn_More", "Starting"));
    TOOL_MESSAGES.put(
      COMBO_POSITION, new ToolAction("Learn_More", "Starting"));
    TOOL_MESSAGES.put(
      PREDEFINED_WATCHLIST, new ToolAction("Learn_More", "Starting"));
    TOOL_MESSAGES.put(
      PORTFOLIO_BUILDER, new ToolAction("Learn_More", "Starting"));
    TOOL_MESSAGES.put(
      DSA_AUTHENTICATION, new ToolAction("Learn_More", "Starting"));
    TOOL_MESSAGES.put(
      MCALINDEN_RESEARCH, new ToolAction("Learn_More", "Loading"));
    TOOL_MESSAGES.put(
      BENCHMARKER, new ToolAction("Learn_More", "Starting"));
    TOOL_MESSAGES.put(
      PBI, new ToolAction("Learn_More", "Starting"));
    TOOL_MESSAGES.put(
      FYI, new ToolAction("Learn_More", "Starting"));
    TOOL_MESSAGES.put(
      RESEARCH, new ToolAction("Learn_More", "Starting"));

    TOOL_MESSAGES.put(
      DEBIT_CARD, new ToolAction("Learn_More", "Starting"));
    // IAADiscount is the only entry whose action key is Sign_Up rather than Learn_More or a Try_
    // key.
    TOOL_MESSAGES.put(IAA_DISCOUNT,
        new ToolAction("Sign_Up", "Starting"));
  }

  /**
   * Reads the locator file only if it exists; a missing file or a load error leaves the returned
   * Properties empty, so the getters then yield null or 0. The finally block closes any stream
   * that was opened.
   */
  private static Properties loadProperties() {
    Properties props = new Properties();

    boolean standalone = StartupFlags.isStandalone();
    InputStream stream = null;
    File locator = new File(
        StartupFlags.getConfigDirectory() + AdManager.LOCATOR_KEY);

    if (locator.exists()) {
      try {
        stream = new FileInputStream(locator);
        if (standalone) return props;

        props.load(stream);
      } catch (Exception ex) {
        Logs.logWarning("Unable load ad locator: " + ex.getMessage());
      } finally {
        if (standalone && stream != null) {
          try {
            stream.close();
          } catch (IOException ex) {
            Logs.logWarning("Unable close ad locator: " + ex.getMessage());
          }
        } else if (stream != null) try {
          stream.close();
        } catch (IOException ex) {
          Logs.logWarning("Unable close ad locator: " + ex.getMessage());
        }
      }
    }

    return props;
  }

  /**
   * Writes the whole in-memory Properties over the locator file. Errors are only logged, so
   * callers carry on with the in-memory state even when nothing reached disk.
   */
  private void storeProperties() {
    boolean standalone = StartupFlags.isStandalone();
    OutputStream stream = null;
    File locator = new File(
        StartupFlags.getConfigDirectory() + AdManager.LOCATOR_KEY);

    if (!(standalone || locator.exists())) {
      try {
        // A creation failure is logged at info level, and the write below is still attempted.
        locator.createNewFile();
      } catch (IOException ex) {
        Logs.logInfoMessage("Unable create ad locator: " + ex.getMessage());
      }
    }
    try {
      stream = new FileOutputStream(locator);
      properties.store(stream, "store ad locator");
    } catch (Exception ex) {
      Logs.logWarning("Unable store ad locator: " + ex.getMessage());
    } finally {
      if (standalone && stream != null) {
        try {
          stream.close();
        } catch (IOException ex) {
          Logs.logWarning("Unable close ad locator: " + ex.getMessage());
        }
      } else if (stream != null) try {
        stream.close();
      } catch (IOException ex) {
        Logs.logWarning("Unable close ad locator: " + ex.getMessage());
      }
    }
  }

  @Override
  public String getImage() {
    return properties.getProperty(AdManager.IMAGE_KEY);
  }

  @Override
  public String getToolId() {
    return properties.getProperty(AdManager.TOOL_ID_KEY);
  }

  @Override
  public String getLastShowToolId() {
    return properties.getProperty(AdManager.LAST_SHOW_TOOL_ID_KEY);
  }

  /**
   * A missing or non-numeric entry comes back as 0 through parseTime.
   */
  @Override
  public long getLastUpdateTime() {
    return parseTime(properties.getProperty(
      AdManager.LAST_UPDATE_TIME_KEY), 0);
  }

  @Override
  public long getLastDisplayTime() {
    return parseTime(properties.getProperty(
      AdManager.LAST_DISPLAY_TIME_KEY), 0);
  }

  @Override
  public long getLastShowTime() {
    return parseTime(properties.getProperty(
      AdManager.LAST_SHOW_TIME_KEY), 0);
  }

  /**
   * Properties rejects null values, so passing a null image here throws NullPointerException.
   */
  private void setImage(String image) {
    properties.setProperty(AdManager.IMAGE_KEY, image);
  }

  private void setToolId(String toolId) {
    properties.setProperty(AdManager.TOOL_ID_KEY, toolId);
  }

  private void setLastShowToolId(String toolId) {
    properties.setProperty(AdManager.LAST_SHOW_TOOL_ID_KEY, toolId);
  }

  private void setLastUpdateTime(long millis) {
    properties.setProperty(
      AdManager.LAST_UPDATE_TIME_KEY, String.valueOf(millis));
  }

  private void setLastDisplayTime(long millis) {
    properties.setProperty(
      AdManager.LAST_DISPLAY_TIME_KEY, String.valueOf(millis));
  }

  private void setLastShowTime(long millis) {
    properties.setProperty(
      AdManager.LAST_SHOW_TIME_KEY, String.valueOf(millis));
  }

  /**
   * Null when the stored tool id is absent, emptied by clearAll, or not a key of TOOL_MESSAGES.
   */
  @Override
  public ToolAction getToolAction() {
    return TOOL_MESSAGES.get(getToolId());
  }

  /**
   * Built at most once, so later changes to the stored image name do not replace it.
   */
  private ImageIcon cachedIcon;

  /**
   * Builds the icon only in live mode, only when none is cached, and only when the named image
   * file exists under the config directory; otherwise it returns whatever is cached, which may be
   * null.
   */
  @Override
  public ImageIcon getIcon() {
    boolean live = StartupFlags.isLiveMode();
    String image = getImage();
    File icon = new File(StartupFlags.getConfigDirectory() + image);

    if (live && cachedIcon == null &&
      (image != null && image.length() > 0 && icon.exists())) {
      cachedIcon = new ImageIcon(StartupFlags.getConfigDirectory() + image);
    }

    return cachedIcon;
  }

  /**
   * In live mode a blank string returns defaultTime without parsing. A non-numeric value is logged
   * and also yields defaultTime, so "1500" gives 1500 while "abc" gives 0 from the getters.
   */
  private long parseTime(String time, long defaultTime) {
    boolean live = StartupFlags.isLiveMode();
    long date = defaultTime;

    try {
      if (!live || Logs.isNotBlank(time)) {
        date = Long.parseLong(time);
      }
    } catch (Exception ex) {
      Logs.logErrorThrowable(ex);
    }

    return date;
  }

  /**
   * With no show recorded the time is 0, which formats as the epoch's day and so never matches
   * today.
   */
  @Override
  public boolean isShownToday() {
    return AdManager.isSameDay(getLastShowTime());
  }

  private static boolean isSameDay(long millis) {
    return DATE_FORMAT.format(
      new Date(millis)).equals(
      DATE_FORMAT.format(
      new Date(System.currentTimeMillis())));
  }

  /**
   * In live mode the ad is due only when its display time is already past and a non-blank tool id
   * is stored. For example, displayTime 1000, now 2000 and RiskNavigator give true, while the
   * empty id left by clearAll gives false.
   */
  @Override
  public boolean shouldShowAd() {
    boolean live = StartupFlags.isLiveMode();
    long displayTime = getLastDisplayTime();
    long now = System.currentTimeMillis();

    if (!live) {
      return displayTime != now;
    }

    // MultiCharts never gets the ad
    return displayTime < now
      && Logs.isNotBlank(getToolId())
      && !getToolId().equals("MultiCharts");
  }

  /**
   * The last-show entries survive clearAll, but the tool id, image and times are wiped, so
   * shouldShowAd stays false until the next recordUpdate. Everything is saved at once.
   */
  @Override
  public void recordShow(String toolId, long millis) {
    setLastShowToolId(toolId);
    setLastShowTime(millis);
    clearAll();
    storeProperties();
  }

  /**
   * In live mode a blank tool id discards the current ad through reset instead of storing it.
   * Otherwise the update time becomes now and the display time, tool id and image are stored, then
   * the file is written.
   */
  @Override
  public void recordUpdate(String toolId, String image, long displayTime) {
    boolean live = StartupFlags.isLiveMode();

    if (live) {
      if (Logs.isBlank(toolId)) {
        this.reset();
        return;
      }

      setLastUpdateTime(System.currentTimeMillis());
      setLastDisplayTime(displayTime);
      setToolId(toolId);
      setImage(image);
    }

    storeProperties();
  }

  /**
   * Outside standalone mode it returns early without writing when no tool id is stored; otherwise
   * it clears the ad fields and saves. In standalone mode it saves without clearing.
   */
  @Override
  public void reset() {
    boolean standalone = StartupFlags.isStandalone();
    if (!standalone) {
      if (!Logs.isNotBlank(getToolId())) {
        return;
      }
      clearAll();
    }

    storeProperties();
  }

  /**
   * Leaves the LAST_SHOW entries untouched, so isShownToday and getLastShowToolId still reflect
   * the previous show.
   */
  private void clearAll() {
    setLastDisplayTime(0);
    setLastUpdateTime(0);
    setToolId("");
    setImage("");
  }

  /**
   * Outside standalone mode an ad is pending while its display time is now or in the future, the
   * opposite of the time test in shouldShowAd. For example, displayTime 5000 and now 4000 give
   * true.
   */
  @Override
  public boolean isDisplayPending() {
    boolean standalone = StartupFlags.isStandalone();
    long displayTime = getLastDisplayTime();
    long now = System.currentTimeMillis();

    if (standalone) {
      return displayTime != now;
    }
    return displayTime >= now;
  }
}
