/*
 * Keeps Communication/useCookbook in the default INI file in line with a CookbookMode, saving only
 * when a change is recorded and the control-flow keys exist.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;
import obtator.trader.common.url.WebRegionMgr;

final class CookbookModeSetter implements Runnable
{
   CookbookModeSetter(WebRegionMgr.CookbookMode mode)
   {
      this.mode   = mode;
   }

   public void run()
   {
      final String             filePath;
      final JtsIniSettings     jtsIni;
      boolean                  changed;
      final StringUtils[]      controlFlowKeys;
      
      filePath = JtsIniSettings.getDefaultIniPath();
      jtsIni = new JtsIniSettings();
      // A failed load aborts only when the file exists. A missing file is handled as an empty
      // store.
      if( !jtsIni.load( filePath ) && new java.io.File( filePath ).exists() )
      {
         return;
      }
      changed = false;
      controlFlowKeys = JtsIniSettings.getControlFlowKeys();
      
      final String currentSetting;
      currentSetting = jtsIni.getValue( "Communication", "useCookbook");
      if( controlFlowKeys != null )
      {
         // A mode with a non-empty ini value is written only when it differs from the stored text,
         // ignoring case. For example, stored "X" and a mode value of "x" leave the file
         // unchanged.
         if( null != mode && !StringUtils.isEmpty( mode.jtsIniValue()))
         {
            if( !mode.jtsIniValue().equalsIgnoreCase( currentSetting))
            {
               jtsIni.setString( "Communication", "useCookbook", mode.jtsIniValue());
               changed = true;
            }
         }
         else if( null == mode || !StringUtils.isEmpty( currentSetting))
         {
            /* no mode, or one without an ini value, clears a stored setting */
            jtsIni.setString( "Communication", "useCookbook", null );
            // With a null mode, a change is recorded even when nothing was stored, so the file is
            // still saved.
            changed = true;
         }
      }
      else
         StringUtils.isEmpty( mode.jtsIniValue());
      
      if( controlFlowKeys != null && changed )
         JtsIniSettings.saveFile( jtsIni, filePath );
      

   }



   final WebRegionMgr.CookbookMode mode;
}
