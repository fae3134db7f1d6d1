// Stand-in for Fabric API's AttachmentSyncPredicate: which players a synced attachment reaches.
package net.fabricmc.fabric.api.attachment.v1;

public interface AttachmentSyncPredicate {
	static AttachmentSyncPredicate all() {
		return new AttachmentSyncPredicate() {};
	}
}
