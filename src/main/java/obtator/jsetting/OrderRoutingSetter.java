/*
 * Stores the remote order routing host and port in the "IBGateway" section of the given INI file,
 * using the caller's store.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;

class OrderRoutingSetter implements Runnable
{
   OrderRoutingSetter( JtsIniSettings store, String fileName, String orderRoutingHost, 
         int orderRoutingPort)
   {
      this.store              = store;
      this.fileName           = fileName;
      this.orderRoutingHost   = orderRoutingHost;
      this.orderRoutingPort   = orderRoutingPort;
   }
   
   /* (non-Javadoc)
    * @see java.lang.Runnable#run()
    */
   public void run()
   {
      final StringUtils[] controlFlowKeys;
      controlFlowKeys = JtsIniSettings.getControlFlowKeys();
      
      // The store is loaded first. If that fails, or the control-flow keys are missing, neither
      // value is written and the file is not saved.
      boolean result = store.load( fileName);
      if( null != controlFlowKeys && result)
      {
         store.setString( "IBGateway", "RemoteHostOrderRouting", orderRoutingHost);
         // The host goes in as a string and the port through setInt, and both reach the file in
         // one save.
         store.setInt( "IBGateway", "RemotePortOrderRouting", orderRoutingPort);
         JtsIniSettings.saveFile( store, fileName);
      }
   }

   final String fileName;
   final String orderRoutingHost;
   final int orderRoutingPort;
   final JtsIniSettings store;
}
