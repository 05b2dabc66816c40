/*
 * Adapter kept next to the SmartFox client it was made for. SFSSDKManager marks it removed when the
 * client is replaced, and stores on it the time of the last heartbeat that was sent.
 */
package com.norvolio.network.smartfox;

import sfs2x.client.SmartFox;

public class AESFSClient {

	private SmartFox sfsClient;
	private boolean removed = false;
	private long lastSyncTime = 0;

	public AESFSClient(SmartFox client) {
		sfsClient = client;
	}

	/**
	 * The client has been replaced: the adapter lets go of it and ignores later sync times.
	 */
	public void setRemove() {
		removed = true;
		sfsClient = null;
	}

	public void setLastSyncTime(long time) {
		if (!removed) {
			lastSyncTime = time;
		}
	}
}
