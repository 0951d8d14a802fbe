// Stand-in for androidx.media.MediaSessionManager, holding only its nested RemoteUserInfo.
package androidx.media;

public final class MediaSessionManager {
    private MediaSessionManager() {
    }

    /** MediaSessionManager.RemoteUserInfo: the package, pid and uid of a controller being served. */
    public static final class RemoteUserInfo {
        public final String packageName;
        public final int pid, uid;

        public RemoteUserInfo(String packageName, int pid, int uid) {
            // Unlike the library, no name check and no equals.
            this.packageName = packageName;
            this.pid = pid;
            this.uid = uid;
        }
    }
}
