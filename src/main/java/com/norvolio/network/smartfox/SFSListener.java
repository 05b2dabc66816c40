/*
 * Receives every SmartFox client event and passes it to the game on the GL thread through
 * SFSSDKHelper.onMsgReceived, with the event type and its arguments as JSON: rooms and users as
 * SFSDecoder snapshots, data objects as their JSON, other values as they are. A joined room is
 * kept as the manager's current room before the game hears of it.
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.entities.data.ISFSObject;

public class SFSListener implements IEventListener {

	private final String TAG = SFSListener.class.getSimpleName();

	private final Cocos2dxActivity activity;

	public SFSListener(Cocos2dxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatch(BaseEvent event) {

		final String type = event.getType();
		Map<String, Object> args = event.getArguments();

		if (type.equals("roomJoin") && args.get("room") instanceof SFSRoom) {
			SFSSDKManager.getInstance().setCurRoom((SFSRoom) args.get("room"));
		}

		final String json;
		try {
			JSONObject msg = new JSONObject();
			msg.put("type", type);
			for (Map.Entry<String, Object> arg : args.entrySet()) {
				msg.put(arg.getKey(), toJsonValue(arg.getValue()));
			}
			json = msg.toString();
		} catch (JSONException ex) {
			LogUtil.e(TAG, "Cannot pass SmartFox event " + type, ex);
			return;
		}

		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				SFSSDKHelper.onMsgReceived(type, json);
			}
		});
	}

	private static Object toJsonValue(Object value) throws JSONException {
		if (value instanceof SFSRoom) {
			return new JSONObject(SFSDecoder.ToJsonString((SFSRoom) value));
		}
		if (value instanceof SFSUser) {
			return new JSONObject(SFSDecoder.ToJsonString((SFSUser) value));
		}
		if (value instanceof ISFSObject) {
			return new JSONObject(((ISFSObject) value).toJson());
		}
		if (value == null || value instanceof Boolean || value instanceof Number) {
			return value == null ? JSONObject.NULL : value;
		}
		return value.toString();
	}
}
