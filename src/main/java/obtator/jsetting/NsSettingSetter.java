/*
 * Loads the default INI file into the caller's store, writes the boolean under the given key in
 * the "ns" section through writeBoolean, and saves. A failed load skips all of this.
 */
package obtator.jsetting;

class NsSettingSetter implements Runnable
{

   NsSettingSetter( JtsIniSettings store, String key, boolean value)
   {
      this.store  = store;
      this.key       = key;
      this.value     = value;
   }   
   
   public void run()
   {
      final String   filePath;
      
      filePath = JtsIniSettings.getDefaultIniPath();
      if( store.load( filePath ) )
      {
         final IniValueReader _myValReader;

         _myValReader = new IniValueReader( store, "ns", key, null);
         _myValReader.writeBoolean( value);
         JtsIniSettings.saveFile( store, filePath);
      }
   }
   
   final JtsIniSettings store;
   final boolean value;
   final String key;
}
