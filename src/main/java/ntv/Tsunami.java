/*
 * Declares static native entry points backed by the tsunami library, in a class that cannot be
 * instantiated directly. The static block loads the library on first use of the class, and a
 * failed load throws UnsatisfiedLinkError at that point.
 */
package ntv;

import java.nio.ByteBuffer;

public abstract class Tsunami {

    public static native void aa(ByteBuffer decodeBuffer, int decodeSize, float volume);

    public static native void ae(int entry, ByteBuffer buffer, int size);

    public static native void bg(int targetSize, int offset, int value);

    public static native void cd(int sampleRate, Object encoder, int bitRate);

    public static native void dd(int gain);

    public static native void fi(int playerId, int targetGain, int duration, int fadeDirection);

    public static native void fd(int size);


    static {
        System.loadLibrary("tsunami");
    }
}
