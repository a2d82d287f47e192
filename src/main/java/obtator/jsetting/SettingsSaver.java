/*
 * Saves the caller's store to the given file with no load or edit, so it writes whatever the store
 * holds when run executes.
 */
package obtator.jsetting;

class SettingsSaver implements Runnable
{
   SettingsSaver( JtsIniSettings store, String fileName)
   {
      this.store        = store;
      this.fileName     = fileName;
   }   
   
   /* (non-Javadoc)
    * @see java.lang.Runnable#run()
    */
   public void run()
   {
      JtsIniSettings.saveFile(store, fileName);
   }
   
   final JtsIniSettings store;
   final String fileName;
}
