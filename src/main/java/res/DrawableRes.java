package res;

public class DrawableRes {
    public static final int smallIcon = com.norvolio.ginrummy.R.drawable.ic_notification_small;
}
