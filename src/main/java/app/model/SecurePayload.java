package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.media.effects.StringUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

public final class SecurePayload extends AudioInfo {
	// Placeholder for the 32-byte key
	public static final byte[] KEY_BYTES = new byte[32];
	/**
	 * Creator argument 4 selects this subtype when unparcelling.
	 */
	public static final Parcelable.Creator<AudioInfo> CREATOR = new StationCreator(4);

	/**
	 * The payload must be a byte array whose first 16 bytes set up the cipher, followed by the
	 * ciphertext; any failure, such as a short payload, gives "".
	 */
	@Override
	public final String payloadText() {
		try {
			byte[] encrypted = (byte[]) payload;
			byte[] key = KEY_BYTES;
			// The first 16 bytes of the payload are used to set up the cipher
			Cipher cipher = StringUtils.createAesCipher(key, 16, encrypted);
			byte[] decrypted = cipher.doFinal(encrypted, 16, encrypted.length - 16);
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	public SecurePayload() {
	}

	public SecurePayload(Parcel parcel) {
		super(parcel);
	}
}
