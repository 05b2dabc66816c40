/*
 * Stand-in for Play Feature Delivery's SplitInstallSessionState (obfuscated name a3.e_2):
 * h() session id, i() status (2 downloading, 5 installed, 6 failed, 8 needs confirmation),
 * j() total bytes, a() downloaded bytes, c() error code.
 */
package a3;

public class e_2 {
    private final int sessionId;
    private final int status;
    private final long total;
    private final long downloaded;
    private final int errorCode;

    e_2(int sessionId, int status, long total, long downloaded, int errorCode) {
        this.sessionId = sessionId;
        this.status = status;
        this.total = total;
        this.downloaded = downloaded;
        this.errorCode = errorCode;
    }

    public int h() {
        return sessionId;
    }

    public int i() {
        return status;
    }

    public long j() {
        return total;
    }

    public long a() {
        return downloaded;
    }

    public int c() {
        return errorCode;
    }
}
