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
            byte[] bytes = filterFromHiddenMessages(hiddenMessage).getBytes(Charset.forName("UTF-8"));
            byte[] bytes2 = filterFromHiddenMessages(password).getBytes(Charset.forName("UTF-8"));
            String encoded;
            if (bytes.length > 0) {
                byte[] encodedLength1 = encodeLength(bytes.length);
                byte[] encodedLength2 = encodeLength(bytes2.length);
                // signature, password length, password, message length, message
                encoded = encodeBytes(new byte[][]{{0x2e, 0x01}, encodedLength2, bytes2, encodedLength1, bytes});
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
            hiddenMessage = hiddenMessage.replace(String.valueOf(c),"");
        }
        return hiddenMessage;
    }

    static byte[] encodeLength(int l){
        ArrayList<Integer> e = new ArrayList<>();
        e.add(l & 0x7f);
        while(l > 0x7f){
            l >>= 7;
            e.add(0,(l & 0x7f) | 0x80);
        }
        byte[] r = new byte[e.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = (byte)((int)e.get(i));
        }
        return r;
    }

    static String encodeBytes(byte[][] bytes) {
        StringBuilder a = new StringBuilder();
        for (byte[] arr :
                bytes) {
            for (int b :
                    arr) {
                a.append(EncodingDecodingConstants.encChars[(b & 0xff) >> 4]);
                a.append(EncodingDecodingConstants.encChars[b & 0xf]);
            }
        }
        return a.toString();
    }
}
