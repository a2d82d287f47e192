/*
 * Holds the mutable state kept per key: the last opened path, the open stream or writer (null once
 * closed), and an optional attachment object.
 */
package obtator.jutils;

class FileEntry {
	private String path;
	private Object attachment;
	private Object resource;

	FileEntry() {
	}
	public String getPath() {
		return this.path;
	}
	public Object getAttachment() {
		return this.attachment;
	}
	public Object getResource() {
		return this.resource;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setAttachment(Object attachment) {
		this.attachment = attachment;
	}
	public void setResource(Object resource) {
		this.resource = resource;
	}
}
