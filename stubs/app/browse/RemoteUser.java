// Stand-in for androidx.media.MediaSessionManager.RemoteUserInfo (renamed): the package, pid and
// uid of a controller being served.
package app.browse;

public final class RemoteUser {
    public final String packageName;
    public final int pid, uid;

    public RemoteUser(String packageName, int pid, int uid) {
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
    }
}
