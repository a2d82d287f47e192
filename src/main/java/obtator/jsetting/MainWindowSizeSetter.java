/*
 * Records the main window width and height in the "IBGateway" section of the given INI file, using
 * the caller's store.
 */
package obtator.jsetting;

import java.awt.Dimension;

import obtator.jutils.StringUtils;

class MainWindowSizeSetter implements Runnable
{

   MainWindowSizeSetter( JtsIniSettings store, String fileName, Dimension dimensionOfSize)
   {
      this.store  = store;
      this.fileName  = fileName;
      // Only the Dimension reference is kept, so any change made to that object before run
      // executes shows up in the written size.
      this.size      = dimensionOfSize;
   }
   
   /* (non-Javadoc)
    * @see java.lang.Runnable#run()
    */
   public void run()
   {
      final StringUtils[] controlFlowKeys;
      
      controlFlowKeys = JtsIniSettings.getControlFlowKeys();
      boolean result = store.load( fileName);
      // Both values are written, in one save, only when the control-flow keys exist and the load
      // succeeds.
      if( controlFlowKeys != null && result)
      {
         store.setInt( "IBGateway", "MainWindow.Width", size.width);
         store.setInt( "IBGateway", "MainWindow.Height", size.height);
         JtsIniSettings.saveFile( store, fileName);
      }
   }

   final JtsIniSettings store;
   final String fileName;
   final Dimension size;
}
