/*
 * Checks a purchase's signed data against a Base64 signature, using an RSA public key built from
 * an embedded Base64 string. verifyPurchase rejects empty input, rebuilds the key with
 * loadPublicKey on each call, then hands both strings to verifySignature. A malformed key surfaces
 * as IOException and a missing algorithm as RuntimeException. Other signature problems come back
 * as false.
 */
package com.alnelix.app.support;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class PurchaseVerifier {
	private static final String TAG = PurchaseVerifier.class.getName();

	/**
	 * Returns false without building the key when either string is null or empty, since
	 * TextUtils.isEmpty treats null as empty.
	 */
	public static boolean verifyPurchase(String signedData, String signature) throws IOException{
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
			Log.d(TAG, "Purchase verification failed: missing data.");
			return false;
		}

		PublicKey key = loadPublicKey();

		return verifySignature(key, signedData, signature);
	}
	private static PublicKey loadPublicKey() throws IOException {
		try {
			String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh6NqTTj84AY10SnmHLOAkhYIXaTK3xmtrYmoNtFnAy55NJZtZF6Q3CUGYu9/C7peTp9D72XwSTxybVqXMCr4sXrP+UaJADmJ/KaLUnb9RVserHoW/flihV0ZvK1A/qNmHN0lavzJ3OA6+qwF/IU4TCmmL/Ra3QpxUzNHmQPjMe36sDqdm0Ql2xwXYRjc3/i/Cphb51JqW3QxYnV1KXbUMkSap0rq0fLhRNqgAWZS7rQqLZ44yz5TPjTh6xoAksWG8G5s7O3bzb27RKZfYh6KKkR1bdHKNuZaXPxvhOUumQiZ8dtMoWyUcafkA/8mhqXlbrZHS20hzihVLg5vVwsiOQIDAQAB";

			// generate the public key from the embedded Base64 string
			byte[] decodedKey = Base64.decode(base64EncodedPublicKey, 0);
			// The decoded bytes are parsed as an X.509-encoded RSA public key.
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));

		} catch (NoSuchAlgorithmException e) {
			// A missing RSA algorithm is rethrown unchecked. A bad key spec is logged and turned
			// into the IOException that callers declare.
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			String msg = "Invalid key specification: " + e.getMessage();
			Log.e(TAG, msg);
			throw new IOException(msg);
		}
	}

	/**
	 * Verifies the Base64 encoded SHA1withRSA signature of the given data.
	 *
	 * @param publicKey key to verify with
	 * @param signedData the signed data
	 * @param signature Base64 encoded signature
	 * @return true if the data and signature match
	 */
	private static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
		Signature sig;

		byte[] signatureBytes;
		try {
			// Android's Base64.decode throws IllegalArgumentException on malformed input. That
			// case is mapped to false rather than passed up.
			signatureBytes = Base64.decode(signature, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "Base64 decoding failed.");
			return false;
		}

		try {
			sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			// getBytes() converts the data with the platform default charset, and the result must
			// match the bytes that were signed.
			sig.update(signedData.getBytes());
			if (!sig.verify(signatureBytes)) {
				Log.w(TAG, "Signature verification failed...");
				return false;
			}
			return true;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (InvalidKeyException e) {
			Log.e(TAG, "Invalid key specification.");
		} catch (SignatureException e) {
			Log.e(TAG, "Signature exception.");
		}
		// InvalidKeyException and SignatureException are logged and fall through to here, so they
		// count as a failed verification.
		return false;
	}

}
