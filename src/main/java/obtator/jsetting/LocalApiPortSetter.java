/*
 * Removes the LocalApiPort key from a section of the caller's store, then saves the store to the
 * given file.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;

class LocalApiPortSetter implements Runnable
{

   LocalApiPortSetter( JtsIniSettings store, String fileName)
   {
      this.store     = store;
      this.fileName  = fileName;
   }   
   
   
   /* (non-Javadoc)
    * @see java.lang.Runnable#run()
    */
   public void run()
   {
      StringUtils[] controlFlowKeys;
      controlFlowKeys = JtsIniSettings.getControlFlowKeys();
      
      // With control-flow keys, the store is reloaded from fileName, a failed load aborts, and the
      // section is "IBGateway". Without them, no load happens and fileName itself is used as the
      // section name.
      JtsIniSettings tmpStore = store;
      String tmpFile = fileName;
      
      if( null != controlFlowKeys)
      {
         if( !store.load( fileName))
            return;
         tmpStore = store;
         tmpFile = "IBGateway";
      }
      tmpStore.getOrCreateSection( tmpFile).remove( "LocalApiPort");
      JtsIniSettings.saveFile( store, fileName);
      
   }
   
   final JtsIniSettings store;
   final String fileName;
}
