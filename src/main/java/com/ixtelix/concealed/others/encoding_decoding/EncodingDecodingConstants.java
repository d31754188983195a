package com.ixtelix.concealed.others.encoding_decoding;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EncodingDecodingConstants {
    public static final Map<Character, Byte> encVals = new HashMap<Character, Byte>() {{
        put('\uFEFF', (byte) 0); // 0xef 0xbb 0xbf
        put('\u206D', (byte) 1); // 0xe2 0x81 0xad
        put('\u2060', (byte) 2); // 0xe2 0x81 0xa0
        put('\u206A', (byte) 3); // 0xe2 0x81 0xaa
        put('\u206E', (byte) 4); // 0xe2 0x81 0xae
        put('\u2063', (byte) 5); // 0xe2 0x81 0xa3
        put('\u2064', (byte) 6); // 0xe2 0x81 0xa4
        put('\u2061', (byte) 7); // 0xe2 0x81 0xa1
        put('\uFE00', (byte) 8); // 0xef 0xb8 0x80
        put('\u206C', (byte) 9); // 0xe2 0x81 0xac
        put('\u200D', (byte) 10); // 0xe2 0x80 0x8d
        put('\u2062', (byte) 11); // 0xe2 0x81 0xa2
        put('\u206F', (byte) 12); // 0xe2 0x81 0xaf
        put('\u206B', (byte) 13); // 0xe2 0x81 0xab
        put('\uFE01', (byte) 14); // 0xef 0xb8 0x81
        put('\u200C', (byte) 15); // 0xe2 0x80 0x8c
    }};

    public static final Character[] encChars = {
            '\uFEFF', // 0xef 0xbb 0xbf
            '\u206D', // 0xe2 0x81 0xad
            '\u2060', // 0xe2 0x81 0xa0
            '\u206A', // 0xe2 0x81 0xaa
            '\u206E', // 0xe2 0x81 0xae
            '\u2063', // 0xe2 0x81 0xa3
            '\u2064', // 0xe2 0x81 0xa4
            '\u2061', // 0xe2 0x81 0xa1
            '\uFE00', // 0xef 0xb8 0x80
            '\u206C', // 0xe2 0x81 0xac
            '\u200D', // 0xe2 0x80 0x8d
            '\u2062', // 0xe2 0x81 0xa2
            '\u206F', // 0xe2 0x81 0xaf
            '\u206B', // 0xe2 0x81 0xab
            '\uFE01', // 0xef 0xb8 0x81
            '\u200C', // 0xe2 0x80 0x8c
    };

    static Handler handler = new Handler(Looper.getMainLooper());
    static ExecutorService executor = Executors.newFixedThreadPool(2);

}
