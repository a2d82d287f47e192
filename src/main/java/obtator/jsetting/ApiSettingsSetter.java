/*
 * Loads an INI file into a caller-supplied store, writes four gateway API values into its
 * "IBGateway" section, and saves the store back to the same file. Nothing is written unless the
 * control-flow keys exist and the load succeeds.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;

class ApiSettingsSetter implements Runnable
{

   ApiSettingsSetter( JtsIniSettings store, String fileName,
         boolean apiOnly, int port, boolean writeDebug, String trustedIps)
   {
      this.store     = store;
      this.fileName  = fileName;
      this.apiOnly   = apiOnly;
      this.port      = port;
      this.writeDebug = writeDebug;
      this.trustedIps = trustedIps;
   }

   /* (non-Javadoc)
    * @see java.lang.Runnable#run()
    */
   public void run()
   {
      final StringUtils[] controlFlowKeys;

      controlFlowKeys = JtsIniSettings.getControlFlowKeys();
      // A false result from load skips every write and the save, so the file is left untouched.
      boolean result = store.load( fileName );
      if( null != controlFlowKeys && result )
      {
         store.setBoolean( "IBGateway", "ApiOnly", apiOnly );
         store.setInt( "IBGateway", "LocalServerPort", port );
         store.setBoolean( "IBGateway", "WriteDebug", writeDebug );
         store.setString( "IBGateway", "TrustedIPs", trustedIps );
         JtsIniSettings.saveFile( store, fileName );
      }

   }

   final JtsIniSettings store;
   final String fileName;
   final boolean apiOnly;
   final int port;
   final boolean writeDebug;
   final String trustedIps;

}
