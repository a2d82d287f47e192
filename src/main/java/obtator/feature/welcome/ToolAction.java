/*
 * Holds two message keys for a tool's ad. The try key is translated as is, and the starting key is
 * translated with "..." appended. Translation runs on every call.
 */
package obtator.feature.welcome;

import obtator.ji18n.Messages;

public class ToolAction {
  private final String tryKey;
  private final String startingKey;

  public String getTryLabel() {
    return Messages.translate(tryKey);
  }

  public String getStartingLabel() {
    return Messages.translate(startingKey) + "...";
  }

  ToolAction(String tryKey, String startingKey) {
    this.tryKey = tryKey;
    this.startingKey = startingKey;
  }
}
