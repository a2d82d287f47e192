/*
 * Loads the given file into the caller's store, writes "true" or "false" under the Logon key that
 * getIbisKey gives for "useRemoteSettings", and saves. A failed load skips everything.
 */
package obtator.jsetting;

class RemoteSettingsSetter implements Runnable
{

   RemoteSettingsSetter( JtsIniSettings store, String fileName, boolean useRemote)
   {
      this.store        = store;
      this.fileName     = fileName;
      this.useRemote    = useRemote;
   }   
   public void run()
   {
      if( store.load( fileName))
      {
         final IniValueReader reader;
         
         reader = new IniValueReader( store, "Logon", JtsIniSettings.getIbisKey( "useRemoteSettings"), null);
         reader.write( this.useRemote ? "true" : "false");
         JtsIniSettings.saveFile( store, fileName);
      }
   }
   
   final boolean useRemote;
   final JtsIniSettings store;
   final String fileName;
   
}
