/*
 * Turns the game's string messages into SmartFox requests. reqzone names the request kind:
 * "login" gives a LoginRequest (userName, password and zoneName from the JSON command, falling back
 * to the names set here), "room" an ExtensionRequest for the current room, anything else a
 * zone-level ExtensionRequest. room is the extension command (handler) name and command the JSON
 * parameters; with needstring the JSON text is sent whole as the string field "data". Bad input
 * (a missing name, unparsable JSON, no zone to log in to, no current room for a room request)
 * gives null.
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;

import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.data.ISFSObject;
import sfs2x.client.entities.data.SFSObject;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.IRequest;
import sfs2x.client.requests.LoginRequest;

public class SFSEncoder {

	private final String TAG = SFSEncoder.class.getSimpleName();

	private SFSRoom curRoom;
	private String userName = "";
	private String zoneName = "";

	public void setCurRoom(SFSRoom room) {
		curRoom = room;
	}

	public void setUserName(String name) {
		userName = name;
	}

	public void setZoneName(String name) {
		zoneName = name;
	}

	public IRequest encode(String reqzone, String room, String command, boolean needstring) {

		if (reqzone == null || room == null || command == null) {
			return null;
		}
		SFSObject params;
		try {
			params = SFSObject.newFromJsonData(command);
		} catch (IllegalArgumentException ex) {
			LogUtil.e(TAG, "Bad command for " + room + ": " + command);
			return null;
		}

		if (reqzone.equalsIgnoreCase("login")) {
			String zone = orDefault(params.getUtfString("zoneName"), zoneName);
			if (zone == null || zone.isEmpty()) {
				return null;
			}
			return new LoginRequest(orDefault(params.getUtfString("userName"), userName),
					orDefault(params.getUtfString("password"), ""), zone);
		}

		if (room.isEmpty()) {
			return null;
		}
		SFSRoom target = null;
		if (reqzone.equalsIgnoreCase("room")) {
			if (curRoom == null) {
				return null;
			}
			target = curRoom;
		}
		ISFSObject payload = params;
		if (needstring) {
			payload = new SFSObject();
			payload.putUtfString("data", command);
		}
		return new ExtensionRequest(room, payload, target);
	}

	private static String orDefault(String value, String fallback) {
		return value != null ? value : fallback;
	}
}
