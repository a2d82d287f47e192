/*
 * Closes every resource a FileAccessor still holds at JVM exit, iterating over a copy of the keys,
 * then empties its map.
 */
package obtator.jutils;

import java.util.HashSet;
import java.util.Set;

class ShutdownCloser implements Runnable {
	ShutdownCloser(FileAccessor owner) {
		this.owner = owner;
	}
	final FileAccessor owner;
	@Override
	public void run() {
		Set<Object> whoAmISet = new HashSet<Object>(FileAccessor.getMap(this.owner).keySet());
		try {
			for (Object whoAmI : whoAmISet) {
				FileEntry fileEntry = FileAccessor.getEntry(this.owner, whoAmI);
				Object attachment = fileEntry != null ? fileEntry.getAttachment() : null;
				if (attachment != null) {
					// Locking the attachment keeps the close from interleaving with other code
					// synchronized on the same object.
					synchronized (attachment) {
						this.owner.close2(whoAmI);
					}
				} else {
					this.owner.close2(whoAmI);
				}
			}
			FileAccessor.getMap(this.owner).clear();
		} catch (Exception localException) {
			Logs.logErrorThrowable(localException);
		}
	}
}
