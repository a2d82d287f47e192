/*
 * Contract for the welcome-screen ad state: accessors for the stored tool id, image and times,
 * checks for whether an ad is due or pending, and three operations that change and persist state.
 */
package obtator.feature.welcome;

import javax.swing.ImageIcon;

public interface AdState {
  String getImage();

  String getToolId();

  long getLastUpdateTime();

  long getLastDisplayTime();

  long getLastShowTime();

  String getLastShowToolId();

  ToolAction getToolAction();

  ImageIcon getIcon();

  boolean isShownToday();

  boolean isDisplayPending();

  boolean shouldShowAd();

  void recordShow(String toolId, long millis);

  void recordUpdate(String toolId, String image, long displayTime);

  void reset();
}
