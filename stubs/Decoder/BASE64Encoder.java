package Decoder;

import java.util.Base64;

/*
 * Stand-in for Decoder.BASE64Encoder (a small Base64 library no registry serves): hands on to
 * java.util.Base64 (standard alphabet, padded, no line breaks).
 */
public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
