/*
 * Stand-in for the sound-wave Wi-Fi setup library's encoder: the text to send as hex digits of
 * its UTF-8 bytes, which VoicePlayer plays as tones.
 */
package voice.encoder;

public class DataEncoder {

	public static String encodeString(String text) {
		StringBuilder hex = new StringBuilder();
		try {
			for (byte b : text.getBytes("UTF-8")) {
				hex.append(String.format("%02x", b & 0xff));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return hex.toString();
	}
}
