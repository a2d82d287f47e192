/*
 * Loads the default INI file into the caller's store, writes the value under the given key in the
 * "settings" section, and saves. A failed load skips everything.
 */
package obtator.jsetting;

class LongSettingSetter implements Runnable 
{
   LongSettingSetter( JtsIniSettings store, String key, long value)
   {
      this.store = store;
      this.key = key;
      this.value = value;
   }
   
   public void run()
   {
      final String   filePath;
      
      filePath = JtsIniSettings.getDefaultIniPath();
      if( store.load( filePath ) )
      {
         final IniValueReader _myValReader;
         
         _myValReader = new IniValueReader( store, "settings", key, null);
         // Concatenation gives the decimal text, so 1500 is stored as "1500".
         _myValReader.write( value + "");
         JtsIniSettings.saveFile( store, filePath);
      }
   }
      
   final JtsIniSettings store;
   final long value;
   final String key;
}
