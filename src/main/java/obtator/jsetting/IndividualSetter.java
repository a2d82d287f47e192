/*
 * Stores the Individual flag as 1 or 0 in the Logon section of the default INI file, only when the
 * file loads.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;

final class IndividualSetter implements Runnable
{
   IndividualSetter(boolean individual)
   {
      this.individual = individual;
   }
   
   public void run()
   {
      final String filePath;
      final StringUtils[] controlFlowKeys;
      final JtsIniSettings settings;
      boolean              flag;
      
      filePath = JtsIniSettings.getDefaultIniPath();
      controlFlowKeys = JtsIniSettings.getControlFlowKeys();
      settings = new JtsIniSettings();
      flag = settings.load(filePath);
      if( flag)
      {
         // The stored number depends on individual alone. The control-flow key check can only turn
         // an already true flag to true, so individual false always writes 0.
         flag = individual;
         if( controlFlowKeys != null && flag)
            flag = true;
         settings.setInt("Logon", "Individual", flag ? 1 : 0);
         JtsIniSettings.saveFile( settings, filePath );
      } 


   }

   final boolean individual;
}
