/*
 * Turns text carrying hidden characters back into a message. decodeMessage runs on the shared
 * executor: it maps the characters to bytes, checks a two-byte signature, then reads a
 * length-prefixed password field and a length-prefixed message field. The outcome is posted to the
 * main looper through the delegate set on the singleton. A delayed notice fires if the work takes
 * longer than 300 ms, and every finishing path first clears that pending notice.
 */
package com.ixtelix.concealed.others.encoding_decoding;

import android.os.Handler;
import android.os.Looper;

import com.ixtelix.concealed.models.DecodedBytes;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

public class DecodingManager {
    /**
     * Lazily created without synchronization. Callers share one instance and therefore one
     * delegate.
     */
    private static DecodingManager ourInstance;
    DecodingDelegate decodingDelegate;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DecodingManager getInstance() {
        if (ourInstance == null)
            ourInstance = new DecodingManager();
        return ourInstance;
    }

    public void setDecodingDelegate(DecodingDelegate decodingDelegate) {
        this.decodingDelegate = decodingDelegate;
    }

    public interface DecodingDelegate {
        void willRequireMoreTime();

        void didFinishDecoding(String message);

        void didFinishDecodingWithError(int error);

        void didFinishWithPasswordError(int[] bytes, int error);
    }

    public static class DecodingPasswordError {
        public static int WRONG_PASSWORD = 0, PASSWORD_REQUIRED = 1;
    }

    public static class DecodingError {
        public static int NO_MSG = 0, WRONG_PROTOCOL = 1;
    }

    /**
     * Pass encodedMessage to parse text. With encodedMessage null, signedBytes is used as is, so
     * the bytes handed to didFinishWithPasswordError can be passed back with a new password to
     * retry without parsing the text again.
     */
    public void decodeMessage(String encodedMessage, int[] signedBytes, String password) {
        if (encodedMessage == null && signedBytes == null) {
            safeMainThreadDidFinishDecodingWithError(DecodingError.NO_MSG);
        } else {
            EncodingDecodingConstants.executor.execute(() -> {
                int[] bytes = signedBytes;
                // Posted before the work starts, so the delegate hears willRequireMoreTime only if
                // no result path has cleared the handler within 300 ms.
                handler.postDelayed(this::safeMainThreadWillRequireMoreTime, 300);
                if (encodedMessage != null) {
                    bytes = decodeBytes(encodedMessage).bytes;
                }

                // The length check keeps empty input out of the signature test, and the else
                // branch uses the length again to tell NO_MSG apart from WRONG_PROTOCOL.
                if (bytes.length != 0 && isSignedByUs(bytes)) {
                    DecodedData passwordData = getDataFromBytes(bytes, 2);
                    int[] passwordRaw = passwordData.bytes;
                    byte[] passwordGiven = password.getBytes(Charset.forName("UTF-8"));
                    if (!isPasswordCorrect(passwordGiven, passwordRaw)) {
                        handler.removeCallbacksAndMessages(null);
                        // An empty password that fails the check means the stored password is not
                        // empty, so the user is asked for one rather than told it is wrong.
                        if (password.equals("")) {
                            safeMainThreadDidFinishWithPasswordError(bytes, DecodingPasswordError.PASSWORD_REQUIRED);
                        } else {
                            safeMainThreadDidFinishWithPasswordError(bytes, DecodingPasswordError.WRONG_PASSWORD);
                        }
                        return;
                    }

                    // The message field starts where the password field ends. For bytes 2e 01 03
                    // 61 62 63 02 68 69, the password is 61 62 63 ending at index 6, and the slice
                    // 02 68 69 yields the message 68 69.
                    byte[] messageBytes = unsignedBytesToSigned(getDataFromBytes(Arrays.copyOfRange(bytes, passwordData.dataEnd, bytes.length), 0).bytes);
                    String decoded = new String(messageBytes, Charset.forName("UTF-8"));
                    handler.removeCallbacksAndMessages(null);
                    safeMainThreadDidFinishDecoding(decoded);
                } else {
                    handler.removeCallbacksAndMessages(null);
                    if (bytes.length==0){
                        safeMainThreadDidFinishDecodingWithError(DecodingError.NO_MSG);
                    } else {
                        safeMainThreadDidFinishDecodingWithError(DecodingError.WRONG_PROTOCOL);
                    }
                }
            });
        }
    }

    /**
     * A cast to byte keeps the low 8 bits, so 195 becomes -61 with the same bit pattern, as UTF-8
     * decoding needs.
     */
    private byte[] unsignedBytesToSigned(int[] array) {
        int len = array.length;
        byte[] rv = new byte[len];
        for (int i = 0; i < len; i++) {
            rv[i] = (byte) array[i];
        }
        return rv;
    }

    private boolean isSignedByUs(int[] decodedBytes) {
        if (decodedBytes.length < 2) return false;
        return decodedBytes[0] == 0x2e && decodedBytes[1] == 0x01;
    }

    private DecodedData getDataFromBytes(int[] decodedBytes, int offset) {
        // The length prefix runs from offset through the first byte whose high bit is clear. Data
        // starts right after it.
        int dataStart = offset + countBytesLength(decodedBytes, offset);
        // When the prefix reaches the end of the array, only the bytes that exist are decoded as
        // the length. The result is cut to the array end, so a declared length longer than the
        // input yields the available bytes only.
        int dataEnd = dataStart + (dataStart < decodedBytes.length ? decodeLength(Arrays.copyOfRange(decodedBytes, offset, dataStart)) : decodeLength(Arrays.copyOfRange(decodedBytes, offset, decodedBytes.length)));
        return new DecodedData(Arrays.copyOfRange(decodedBytes, dataStart, Math.min(dataEnd, decodedBytes.length)), dataEnd);
    }

    private class DecodedData {
        int[] bytes;
        int dataEnd;

        DecodedData(int[] bytes, int dataEnd) {
            this.bytes = bytes;
            this.dataEnd = dataEnd;
        }
    }

    private int countBytesLength(int[] decodedBytes, int offset) {
        // Counts prefix bytes. For 82 2C at offset 0, index 0 has the high bit set and index 1
        // does not, so it returns 2. Running off the array also stops the count.
        int c = 1;
        while (true) {
            int i = offset - 1 + c;
            if (i >= decodedBytes.length || (decodedBytes[i] & 128) == 0) {
                return c;
            }
            c++;
        }
    }

    /**
     * Lengths must match first, then each given byte must equal the stored value cast to byte. Two
     * empty passwords count as correct.
     */
    boolean isPasswordCorrect(byte[] givenPassword, int[] storedPassword) {
        boolean lengthMatch = givenPassword.length == storedPassword.length;
        boolean equal = true;
        if (!lengthMatch) return false;
        for (int i = 0; i < storedPassword.length; i++) {
            if (!(givenPassword[i] == (byte) storedPassword[i])) {
                equal = false;
                break;
            }
        }
        return equal;
    }

    /**
     * Big-endian base 128: each byte adds its low seven bits. For 82 2C: 2, then 2 << 7 | 44 =
     * 300.
     */
    int decodeLength(int[] uint8) {
        int v = 0;

        for (int i = 0, cnt = uint8.length; i < cnt; ++i) {
            int b = uint8[i];
            v <<= 7;
            v |= b & 0x7F;
        }
        return v;
    }

    /**
     * Characters not found in encVals are collected in order as the visible text. Each run of
     * consecutive table characters becomes 4-bit values, and pairs of values form bytes, high half
     * first.
     */
    DecodedBytes decodeBytes(String s) {
        ArrayList<Byte> nibbles = new ArrayList<>();
        ArrayList<Byte> nibbleRun;
        char[] chars = s.toCharArray();
        Byte nibble;
        String plainMsg = "";
        int p = 0;
        while (p < chars.length) {
            if ((nibble = EncodingDecodingConstants.encVals.get(chars[p])) == null) {
                plainMsg = plainMsg + s.charAt(p);
                p++;
                continue;
            }
            nibbleRun = new ArrayList<>();
            do {
                nibbleRun.add(nibble);
                p++;
                nibble = chars.length > p ? EncodingDecodingConstants.encVals.get(chars[p]) : null;
            } while (nibble != null);
            // A run with an odd count drops its last value, so no byte is built from halves of two
            // separate runs. The run 2, 14, 0, 1, 7 keeps 2, 14, 0, 1, which gives 2e 01.
            if ((nibbleRun.size() & 1) != 0) {
                nibbleRun.remove(nibbleRun.size() - 1);
            }
            nibbles.addAll(nibbleRun);
        }
        ArrayList<Integer> decodedArr = new ArrayList<>();
        for (int j = 0; j < nibbles.size(); j += 2) {
            // The 0xff masks turn the stored Byte values, 0 to 15, into ints before they are
            // combined.
            decodedArr.add((nibbles.get(j) & 0xff) << 4 | nibbles.get(j + 1) & 0xff);
        }
        return new DecodedBytes(plainMsg, decodedArr);
    }

    private void safeMainThreadDidFinishDecoding(String msg) {
        // The delegate is checked on the calling thread, and the callback then runs on the main
        // looper.
        if (decodingDelegate == null) return;
        handler.post(() -> decodingDelegate.didFinishDecoding(msg));
    }

    private void safeMainThreadDidFinishWithPasswordError(int[] bytes, int error) {
        if (decodingDelegate == null) return;
        handler.post(() -> decodingDelegate.didFinishWithPasswordError(bytes, error));
    }

    private void safeMainThreadDidFinishDecodingWithError(int error) {
        if (decodingDelegate == null) return;
        handler.post(() -> decodingDelegate.didFinishDecodingWithError(error));
    }

    private void safeMainThreadWillRequireMoreTime() {
        if (decodingDelegate == null) return;
        handler.post(() -> decodingDelegate.willRequireMoreTime());
    }
}
