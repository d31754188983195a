/*
 * Plays a short vibration picked by a feedback type constant. LIGHT, MEDIUM and HEAVY are single
 * pulses of rising length. WARNING, SUCCESS and ERROR each play an on/off pattern once. Any other
 * value, SELECT included, vibrates nothing.
 */
package com.ixtelix.concealed.helpers;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {
    public static final int SELECT = 1;
    public static final int SUCCESS = 16;
    public static final int ERROR = 17;
    public static final int WARNING = 18;
    public static final int LIGHT = 19;
    public static final int MEDIUM = 20;
    public static final int HEAVY = 21;

    public static void vibrate(Context context, int type) {

        // A null context is ignored instead of failing.
        if (context == null) return;

        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

        switch (type) {
            case LIGHT:
                // Single pulses are in milliseconds: 20, 40 and 60 for light, medium and heavy.
                vibrator.vibrate(20);
                break;
            case MEDIUM:
                vibrator.vibrate(40);
                break;
            case HEAVY:
                vibrator.vibrate(60);
                break;

            case WARNING: {
                // Patterns alternate wait and vibrate times, starting with a wait; this one ends
                // with a 40 ms pulse, 60 ms of vibration over 120 ms in all.
                long[] pattern = {
                        0,      //Start without a delay
                        20,     //Vibrate for 20 milliseconds
                        60,     //Sleep for 60 milliseconds
                        40
                };
                // A repeat index of -1 plays the pattern once without looping.
                vibrator.vibrate(pattern, -1);
                break;
            }

            case SUCCESS: {
                // WARNING's shape with the long pulse first: 40 ms on, 60 ms off, 20 ms on.
                long[] pattern = {
                        0,      //Start without a delay
                        40,     //Vibrate for 40 milliseconds
                        60,     //Sleep for 60 milliseconds
                        20
                };
                vibrator.vibrate(pattern, -1);
                break;
            }

            case ERROR: {
                // Three pulses: 20 ms on, 40 ms off, 30 ms on, 40 ms off, 40 ms on, 170 ms in all.
                long[] pattern = {
                        0,      //Start without a delay
                        20,     //Vibrate for 20 milliseconds
                        40,     //Sleep for 40 milliseconds
                        30,
                        40,
                        40

                };
                vibrator.vibrate(pattern, -1);
                break;
            }

            default: break;
        }
    }
}
