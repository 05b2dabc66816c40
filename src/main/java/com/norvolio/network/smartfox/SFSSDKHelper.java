/*
 * Passes SmartFox and other Java-side messages to the game. It is called on the GL thread, so the
 * JS call is evaluated directly; the type and the JSON text go in single-quoted JS strings.
 */
package com.norvolio.network.smartfox;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SFSSDKHelper {

	public static void onMsgReceived(String type, String json) {
		Cocos2dxJavascriptJavaBridge.evalString("SFSSDKHelper.onMsgReceived('" + quote(type) + "', '" + quote(json) + "');");
	}

	// Backslashes first, so the escapes JSON already holds survive the JS string literal.
	private static String quote(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
}
