/*
 * Hides a message inside invisible characters. encodeMessage runs on the shared executor: it
 * strips table characters from the message and password and writes a byte sequence of signature 2e
 * 01, a length-prefixed password and a length-prefixed message. It turns each byte into two
 * characters from encChars and posts the result to the main looper. An empty message produces no
 * output and reports an error instead.
 */
package com.ixtelix.concealed.others.encoding_decoding;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class EncodingManager {

    public interface EncodingDelegate {
        void didFinishEncoding(String visibleMessage, String encodedMessage);
        void didFinishEncodingWithError();
    }

    public static void encodeMessage(String visibleMessage, String hiddenMessage,  String password, EncodingDelegate encodingDelegate) {
        EncodingDecodingConstants.executor.execute(() -> {
            byte[] messageBytes = filterFromHiddenMessages(hiddenMessage).getBytes(Charset.forName("UTF-8"));
            byte[] passwordBytes = filterFromHiddenMessages(password).getBytes(Charset.forName("UTF-8"));
            String encoded;
            // The check uses message bytes left after filtering, so a message made only of table
            // characters also ends in the error path.
            if (messageBytes.length > 0) {
                byte[] messageLength = encodeLength(messageBytes.length);
                byte[] passwordLength = encodeLength(passwordBytes.length);
                // signature, password length, password, message length, message
                encoded = encodeBytes(new byte[][]{{0x2e, 0x01}, passwordLength, passwordBytes, messageLength, messageBytes});
            } else {
                encoded = "";
            }
            if (encodingDelegate != null) {
                EncodingDecodingConstants.handler.post(() -> {
                    if(encoded.equals(""))
                        encodingDelegate.didFinishEncodingWithError();
                    else
                        encodingDelegate.didFinishEncoding(visibleMessage, encoded);
                });
            }
        });
    }

    static String filterFromHiddenMessages(String hiddenMessage) {
        for (char c:
             EncodingDecodingConstants.encChars) {
            // Removing the table characters keeps the hidden text from holding characters that the
            // decoder would read as extra 4-bit values.
            hiddenMessage = hiddenMessage.replace(String.valueOf(c),"");
        }
        return hiddenMessage;
    }

    /**
     * Base-128 length, big-endian, with the high bit set on every byte but the last. 300 gives
     * 0x2C, then 2 | 0x80, so the result is 82 2C. A length of 0 yields the single byte 00.
     */
    static byte[] encodeLength(int length){
        ArrayList<Integer> septets = new ArrayList<>();
        septets.add(length & 0x7f);
        while(length > 0x7f){
            length >>= 7;
            septets.add(0,(length & 0x7f) | 0x80);
        }
        byte[] encodedLength = new byte[septets.size()];
        for (int i = 0; i < encodedLength.length; i++) {
            encodedLength[i] = (byte)((int)septets.get(i));
        }
        return encodedLength;
    }

    static String encodeBytes(byte[][] bytes) {
        StringBuilder encoded = new StringBuilder();
        for (byte[] arr :
                bytes) {
            for (int b :
                    arr) {
                // The loop variable is the byte widened to int, so it is masked first. -61 & 0xff
                // = 195, which gives indices 12 and 3.
                encoded.append(EncodingDecodingConstants.encChars[(b & 0xff) >> 4]);
                encoded.append(EncodingDecodingConstants.encChars[b & 0xf]);
            }
        }
        return encoded.toString();
    }
}
