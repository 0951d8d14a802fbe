package app.model;

import android.os.Parcel;
import android.os.Parcelable;


import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Obsahuje veškeré dostupné informace o proudu.
 */
public class AudioInfo implements Parcelable {
    public static final byte CODEC_MP3 = 1;
    public static final byte CODEC_AAC = 2;
    public static final byte CODEC_OGG = 3;
    public static final byte CODEC_OPUS = 4;
    public static final byte CODEC_FLAC = 5;
    public static final byte CODEC_WAVE = 7;
    /**
     * In kbit/s. Values {@code < 0} signalizují <b>VBR</b>.
     */
    public short bitrate;
    public short streamId;
    /**
     * Either a {@link String} or a UTF-8 encoded {@code byte[]}.
     */
    public Serializable payload;
    /**
     * {@link #CODEC_MP3},
     * {@link #CODEC_AAC},
     * {@link #CODEC_FLAC},
     * {@link #CODEC_OGG},
     * {@link #CODEC_OPUS},
     * {@link #CODEC_WAVE}
     */
    public byte codec;
    public String title, artist;

    /**
     * Fields are read in the exact order writeToParcel writes them: stream id, payload length
     * marker, payload, bitrate, codec, title, artist. Reordering either side corrupts every later
     * field.
     */
    public AudioInfo(Parcel in) {
        streamId = (short) in.readInt();

        // A negative length marks a String payload, otherwise a byte array follows
        int l = in.readInt();
        if (l < 0) {
            payload = in.readString();
        } else {
            byte[] a = new byte[l];
            in.readByteArray(a);
            payload = a;
        }

        // Bitrate and stream id travel as ints and are narrowed back to short here, so values
        // above 32767 written elsewhere would wrap.
        bitrate = (short) in.readInt();
        codec = in.readByte();
        title = in.readString();
        artist = in.readString();
    }

    public AudioInfo(String payload) {
        this.payload = payload;
    }

    public AudioInfo() {
    }

    public final String bitrateText(boolean longUnits) {
        // Negative bitrate yields "VBR", zero yields an empty string, anything else the number
        // with "kbps" or "K", for example 128 gives "128kbps" or "128K".
        return bitrate < 0 ? "VBR" : bitrate == 0 ? "" : bitrate + (longUnits ? "kbps" : "K");
    }

    public final String codecName() {
        switch (codec) {
            case CODEC_MP3:
                return "MP3";
            case CODEC_OGG:
                return "OGG";
            case CODEC_AAC:
                return "AAC";
            case CODEC_OPUS:
                return "OPUS";
            case CODEC_FLAC:
                return "FLAC";
            case CODEC_WAVE:
                return "WAVE";
            default:
                return "";
        }
    }

    /**
     * @return Metadata převedená na {@link String}.
     */
    public String payloadText() {
        // A null payload is not a String, so it reaches the byte[] branch, and the String
        // constructor throws on null, which the catch turns into "".
        try {
            return payload instanceof String ?
                    (String) payload : new String((byte[]) payload, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality ignores codec, bitrate and stream id, and compares payloads as text, so a
        // String payload equals the same text held as UTF-8 bytes.
        if (obj instanceof AudioInfo) {
            AudioInfo a = (AudioInfo) obj;
            return Objects.equals(payloadText(), a.payloadText())
                    && Objects.equals(title, a.title)
                    && Objects.equals(artist, a.artist);
        }
        return false;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(streamId);

        // A null payload takes the String branch with marker -1, so it is restored as a null
        // String on the reading side.
        if (payload instanceof byte[]) {
            dest.writeInt(((byte[]) payload).length);
            dest.writeByteArray((byte[]) payload);
        } else {
            dest.writeInt(-1);
            dest.writeString((String) payload);
        }

        dest.writeInt(bitrate);
        dest.writeByte(codec);
        dest.writeString(title);
        dest.writeString(artist);
    }

    public static final Creator<AudioInfo> CREATOR = new StationCreator(7);
}
