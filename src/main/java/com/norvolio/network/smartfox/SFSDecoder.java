/*
 * Turns SmartFox rooms and users into the JSON text the game reads: id and name, and for a room
 * also its user count. A null room or user gives "{}".
 */
package com.norvolio.network.smartfox;

import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.SFSUser;

public class SFSDecoder {

	public static String ToJsonString(SFSRoom room) {
		if (room == null) {
			return "{}";
		}
		try {
			return new JSONObject().put("id", room.getId()).put("name", room.getName())
					.put("userCount", room.getUserCount()).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}

	public static String ToJsonString(SFSUser user) {
		if (user == null) {
			return "{}";
		}
		try {
			return new JSONObject().put("id", user.getId()).put("name", user.getName()).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
