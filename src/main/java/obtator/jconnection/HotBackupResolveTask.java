/*
 * Resolves each peer endpoint's host through DNS on its own named thread, then passes the
 * surviving list to ReconnectableConnection.onHotBackupResolved. Peers whose host fails to resolve
 * are removed from the list passed in, so the caller's list changes. In live mode the thread
 * checks for interruption before and after each lookup and before reporting, and returns without
 * reporting once interrupted. If no peer survives in live mode, the backup peers are added
 * instead.
 */
package obtator.jconnection;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import obtator.jutils.Log;
import obtator.jutils.NamedThread;
import obtator.jutils.StringUtils;

class HotBackupResolveTask extends NamedThread {
	final List peers;
	final List backupPeers;
	final ReconnectableConnection connection;

	HotBackupResolveTask( ReconnectableConnection connection, String threadName, List peers, List backupPeers) {
		super( threadName);
		this.connection = connection;
		this.peers = peers;
		this.backupPeers = backupPeers;
	}
	
	
	@Override
	public void run() {
		if (ServerEndpoint.isLive()) {
			if (isInterrupted()) {
				RecordComparator.logInfo( "Omitting DNS resolve result due to interruption.");
				return;
			}
			RecordComparator.logInfo( "Starting PGL list resolution:" + RecordComparator.formatEndpoints( peers));
		}

		InetAddress referenceAddress;
		try {
			// The reference address is resolved once, before the loop, and each peer's result is
			// checked against it; any exception here skips every peer.
			referenceAddress = RecordComparator.resolveHijackTestHost();		
			for( int i = 0; i < peers.size(); ++i) {
				try {
					if (ServerEndpoint.isLive()) {
						if( isInterrupted()) {
							RecordComparator.logInfo( "Omitting DNS resolve result due to interruption.");
							return;
						}
					}
					ServerEndpoint repr = (ServerEndpoint)( peers.get( i));
					String actualHost = repr.getHost();
					
					InetAddress internalRepresentation = InetAddress.getByName( actualHost);
					if( ServerEndpoint.isLive() && isInterrupted()) {
						RecordComparator.logInfo( "Omitting DNS resolve result due to interruption.");
						return;
					}
					
					// the resolved address is only checked when the host was kept unchanged
					if ( StringUtils.sameValue(actualHost, repr.getHost()))
						RecordComparator.validateResolvedAddress( internalRepresentation, referenceAddress);
				}
				catch( UnknownHostException e) {
					RecordComparator.logInfo( "Hot Backup peer resolution failed:" + peers.get( i));
					// Removal shifts later peers down one place, so i is decremented to revisit
					// the index; removing peer 1 of 3 makes the old peer 2 the new peer 1.
					peers.remove( i);
					--i;
				}
			}
			if( ServerEndpoint.isLive() && peers.size() == 0) {
				Log.logWarning( "None of end points resolved!");
				// Backup peers are added without being resolved.
				peers.addAll( backupPeers);
			}
			if( ServerEndpoint.isLive() && isInterrupted()) {
				RecordComparator.logInfo( "Omitting DNS resolve result due to interruption.");
				return;
			}
			ReconnectableConnection.onHotBackupResolved( connection, peers, this);
		}
		catch( Exception t) {
			// Checked exceptions leave run unchanged and end the thread.
			throw sneakyThrow( t);
		}
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown) throws T {
		// The cast is erased, so the original throwable is thrown as it is.
		throw (T) thrown;
	}
}
