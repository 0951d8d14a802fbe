/*
 * Declares one operation that turns a byte array into another under an int mode. Every JCE failure
 * reaches callers as a checked exception.
 */
package app.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface BlockCipher {
	
	/**
	 * The exceptions are thrown rather than wrapped, so each caller must handle or declare all six
	 * types.
	 */
	public byte[] transform(int mode, byte[] src) throws 
		InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	
}
