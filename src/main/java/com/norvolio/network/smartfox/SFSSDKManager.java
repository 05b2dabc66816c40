/*
 * Wraps a single SmartFox client behind a lazily created singleton that the game layer drives
 * through string-based calls. onCreate must run first, because it builds the encoder that turns
 * zone, room and command strings into requests and the listener that receives every client event.
 * connect rebuilds the client through initSmartFox and registers that listener for a fixed list of
 * event names, while the disconnect variants tear the client down and null the field. The current
 * room is cached here, mirrored into the encoder, and room and user snapshots are returned as JSON
 * strings. sendMsg also serves as a heartbeat check when the room is KeepConnection.
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;

import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;

import sfs2x.client.SmartFox;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.entities.User;
import sfs2x.client.requests.IRequest;

public class SFSSDKManager {

	private static final boolean DEBUG_SFS = false;
	private static final boolean VERBOSE_MODE = true;
	
	private final String TAG = SFSSDKManager.class.getSimpleName();
	
	/**
	 * Null until connect runs initSmartFox, and set back to null by the disconnect methods;
	 * isSFSInit and isConnected test exactly this.
	 */
	private SmartFox sfsClient;
	/**
	 * Replaced together with the client in initSmartFox, where the old adapter is first told
	 * setRemove; sendMsg stores the heartbeat sync time on it.
	 */
	private AESFSClient sfsAdapter;
	
	private SFSEncoder sfsEncoder;
	private SFSListener sfsListener;
	
	private static SFSSDKManager sInstance;
	private SFSRoom curSfsRoom = null;
	
	/**
	 * Millisecond time of the last heartbeat, set by refreshHeartTime and disconnectForTour. It
	 * starts at 0, so a KeepConnection message sent before any refresh takes the reconnect path in
	 * sendMsg.
	 */
	private long lastHeartTime;
	/**
	 * Reset to -1 by onCreate and onResume, which disables the two-second guard in initSmartFox,
	 * because -1 is never later than the current time minus 2000.
	 */
	private long lastInitTime; // Prevent Duplicate init
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static SFSSDKManager getInstance()
	{
		if ( sInstance == null)
		{
			sInstance = new SFSSDKManager();
		}
		return sInstance;
	}
	
	/**
	 * Builds a fresh client with the shared listener attached, replacing any existing one, unless
	 * a recent rebuild is still connecting.
	 */
	private void initSmartFox() 
	{
		// Example: an init at t=10000 followed by a second connect at t=11500, while the first is
		// still connecting, returns early because 10000 > 9500; at t=12500 the client is rebuilt.
		if (		(sfsClient != null) && (sfsClient.isConnecting() ) 
			&& 		(lastInitTime > (System.currentTimeMillis() - 2000)) ) 
		{
			return;
		}
		
		// Every name here is bound to the same sfsListener, so it alone receives all client
		// events, and an event missing from this list is never delivered.
		String[] SFS_EVENTS = new String[] {	
			"connection",
			"connectionRetry",
			"connectionResume",
			"connectionLost",
			"socketError",
					
			"login",
			"loginError",
			"logout",
					
			"roomJoin",
			"roomVariablesUpdate",
					
			"userEnterRoom",
			"userExitRoom",
			"userVariablesUpdate",
			"playerToSpectator",
			"spectatorToPlayer",
			"publicMessage",
			"adminMessage",
			"moderatorMessage",
					
			"invitation",
			"invitationReply",
			"invitationReplyError",
			"extensionResponse"
		};
		
		// Listeners are removed before disconnecting, so the old client's disconnect does not
		// reach the shared listener after a new client has replaced it.
		if (sfsClient != null) {
			sfsClient.removeAllEventListeners();
			sfsClient.disconnect();
			sfsAdapter.setRemove();
		}
		// Stamped before the new client exists, so the next call's guard measures from this
		// rebuild.
		lastInitTime = System.currentTimeMillis();
		
		sfsClient = new SmartFox(DEBUG_SFS);
		sfsClient.setUseBlueBox(false);
		sfsAdapter = new AESFSClient(sfsClient);
		
		for(int i = 0; i < SFS_EVENTS.length; i++) {
			sfsClient.addEventListener(SFS_EVENTS[i], sfsListener);
		}
	}
	

	public void init() {
	}

	
	/**
	 * Requires onCreate to have run, so the listener being registered and the encoder used later
	 * both exist.
	 */
	public void connect(String ip, int port)
	{
		initSmartFox();
		sfsClient.connect(ip, port);
	}
	
	public void connectRetry() {
	}
	
	/**
	 * Only acts when the client reports connected. A client that is still connecting stays in the
	 * field, which is why onDestroy repeats the teardown.
	 */
	public void disconnect() {

		LogUtil.v(TAG, "Disconnecting");
		if (sfsClient != null && sfsClient.isConnected()) {
			LogUtil.v(TAG, "Disconnect: Disconnecting client");
			sfsClient.removeAllEventListeners();
			sfsClient.disconnect();	
			LogUtil.v(TAG, "Disconnect: Disconnected ? " + !sfsClient.isConnected());
			sfsClient = null;
		}
	}

	/**
	 * Unlike disconnect, this keeps the listeners attached, so the disconnect event still reaches
	 * sfsListener, and it resets the heartbeat clock so the next KeepConnection check measures
	 * from now.
	 */
	public void disconnectForTour() {		
		
		LogUtil.v(TAG, "Disconnecting");
		if (sfsClient != null && sfsClient.isConnected()) {
			LogUtil.v(TAG, "Disconnect: Disconnecting client");
			sfsClient.disconnect();			
			lastHeartTime = System.currentTimeMillis();
			LogUtil.v(TAG, "Disconnect: Disconnected ? " + !sfsClient.isConnected());
			sfsClient = null;
		}
	}
	
	/**
	 * Tears the client down whenever one exists, whatever its connection state.
	 */
	public void forceDisconnect() {
		
		LogUtil.v(TAG, "Force Disconnecting");
		if ((sfsClient != null)) {
			LogUtil.v(TAG, "Force Disconnect: Disconnecting client");
			sfsClient.removeAllEventListeners();
			sfsClient.disconnect();	
			LogUtil.v(TAG, "Force Disconnect: Disconnected ? " + !sfsClient.isConnected());
			sfsClient = null;
		}
	}
	public SFSRoom getCurRoom() {

		return curSfsRoom;
	}
	
	public String getCurRoomJson() {

		String resultJson = "";
		
		resultJson += SFSDecoder.ToJsonString(curSfsRoom);		
		
		return resultJson;
	}	
	
	/**
	 * Builds the JSON array by hand, joining each user's JSON with commas and adding no trailing
	 * comma, so two users give [u1,u2]; with no room set the result is [].
	 */
	public String getCurRoomUserList() {

		if (curSfsRoom == null) {
			return "[]";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		Iterator<User> sIter = curSfsRoom.getUserList().iterator();
		while(sIter.hasNext()) {
			
			sb.append(SFSDecoder.ToJsonString((SFSUser)(sIter.next())));
			if(sIter.hasNext()) {
				sb.append(",");
			}
						
		}
		sb.append("]");	
		
		return sb.toString();
	}
	
	public String getCurSFSUser() {
		
		String resultJson = "";
		
		resultJson += SFSDecoder.ToJsonString((SFSUser)(sfsClient.getMySelf()));	
		
		return resultJson;
	}
	
	public User getCurSelf()
	{
		return sfsClient.getMySelf();
	}

	public boolean isConnected() {
		return (sfsClient!= null) && sfsClient.isConnected();
	}

	public boolean isSFSInit() {
		return sfsClient != null;
	}

	/**
	 * Must run before connect, sendMsg or the setters, because they all use the encoder or
	 * listener created here.
	 */
	public void onCreate(Cocos2dxActivity activity) {
		sfsEncoder = new SFSEncoder();
		sfsListener = new SFSListener(activity);
		lastInitTime = -1;
	}

	public void onDestroy(Cocos2dxActivity activity) {
		disconnect();
		// disconnect() clears the client when it was connected
		if (sfsClient != null) {
			sfsClient.disconnect();
			sfsClient.removeAllEventListeners();
			sfsClient = null;
		}
	}

	public void onResume(Cocos2dxActivity activity) {
		lastInitTime = -1;
	}

	public void refreshHeartTime()
	{
		lastHeartTime = System.currentTimeMillis();
	}
	
	/**
	 * A request that fails to encode is logged and dropped before any heartbeat handling.
	 */
	public void sendMsg(String reqzone, String room, String command, boolean needstring) {

    	IRequest srq = sfsEncoder.encode(reqzone, room, command, needstring);
    	
		if(srq == null) 
		{
			LogUtil.e(TAG, "Encoder SmartFox Message Error");
			return;
		}
		
		// Heartbeat: reconnect when no heartbeat was seen for over 10 seconds
		if(room.equalsIgnoreCase("KeepConnection")) 
		{
			long cTick = System.currentTimeMillis();
			// Example: with the last heartbeat at 50000 and the time now 61000, the gap is 11000 >
			// 10000, so the connection is killed and this message is not sent. At 59000 the gap is
			// 9000, so the time is recorded on the adapter and the message goes out.
			if((cTick - lastHeartTime) > (10000)) 
			{
				LogUtil.e(TAG, "SmartFox Remote Close Channel Error , Reconnecting");
				
				try
				{
					// Any exception from killConnection is swallowed, and the message is dropped
					// either way.
					sfsClient.killConnection();
				}
				catch(Exception ex)
				{

				}
				
				return;
			} 
			else 
			{
				sfsAdapter.setLastSyncTime(cTick);
			}
		}
		
		if(sfsClient != null)
			sfsClient.send(srq);
	}
	
	/**
	 * The manager's room and the encoder's room change together, so requests are encoded for the
	 * same room this class reports.
	 */
	public void setCurRoom(SFSRoom roomObj) {

		curSfsRoom = roomObj;
		sfsEncoder.setCurRoom(roomObj);
	}
	
	public void setUserName(String UserName) {
		sfsEncoder.setUserName(UserName);
	}
	
	public void setZoneName(String zoneName) {
		sfsEncoder.setZoneName(zoneName);
	}
	
}
