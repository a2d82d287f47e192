/*
 * Label data with a position and an enabled flag; its text comes either from a localized tag or
 * from a fixed string.
 */
package obtator.jauthentication;

import obtator.trader.common.tag.LocalizedTag;

public class TaggedLabel {

   public final String getText() {
      final String userName = BaseMessage.getUserName();
      // The tag is used only when both a user name and a tag exist. Otherwise the fixed text is
      // returned, which is null for a label built from a tag alone.
      return (userName != null) && (tag != null) ? tag.translate() : text;
   }

   public final boolean isEnabled() {
      return enabled;
   }

   public final int getPosition() {
      return position;
   }

   public TaggedLabel(final LocalizedTag tag, final boolean isEnabled, final int pos) {
      this(tag, null, isEnabled, pos);
   }

   public TaggedLabel(final String text, final boolean isEnabled, final int pos) {
      this(null, text, isEnabled, pos);
   }

   public TaggedLabel(final LocalizedTag tag, final String text, final boolean isEnabled, final int pos) {
      this.tag = tag;
      this.text = text;
      enabled = isEnabled;
      position = pos;
   }

   private final LocalizedTag tag;
   private final String text;
   private final boolean enabled;
   private final int position;
}
