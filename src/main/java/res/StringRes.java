package res;

public class StringRes {
    public static final int channelId = com.norvolio.ginrummy.R.string.notification_channel_id;
}
