// Stand-in for android.support.v4.media.session.MediaSessionCompat.Token (named with '$' as the code
// imports it): wraps the framework session token. Within the process it also carries the compat
// session (the support library's extra binder), from which a controller reads state and metadata.
package android.support.v4.media.session;

import android.media.session.MediaSession;
import android.os.Parcel;
import android.os.Parcelable;

public final class MediaSessionCompat$Token implements Parcelable {
    public final MediaSession.Token token;
    /** The in-process session this token came from (not parcelled); null once unparcelled. */
    public t_2 session;

    public MediaSessionCompat$Token(MediaSession.Token token) { this.token = token; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeParcelable(token, flags); }

    public static final Creator<MediaSessionCompat$Token> CREATOR = new Creator<MediaSessionCompat$Token>() {
        @Override
        public MediaSessionCompat$Token createFromParcel(Parcel in) {
            return new MediaSessionCompat$Token(in.readParcelable(MediaSession.Token.class.getClassLoader()));
        }

        @Override
        public MediaSessionCompat$Token[] newArray(int size) { return new MediaSessionCompat$Token[size]; }
    };

    @Override
    public boolean equals(Object o) { return o instanceof MediaSessionCompat$Token && token.equals(((MediaSessionCompat$Token) o).token); }

    @Override
    public int hashCode() { return token.hashCode(); }
}
