/*
 * Exercises hiding and revealing through the real buttons of the main and decoding screens,
 * waiting out the app's background work with settle. hide and reveal wrap the tap sequences that
 * many tests share. The clipboard, read through MainHelpers, carries a hidden message from one to
 * the other. Each test begins on the main screen from openMainScreen.
 */
package com.ixtelix.concealed.others.encoding_decoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtelix.concealed.AppTest;
import com.ixtelix.concealed.R;
import com.ixtelix.concealed.activities.DecodingActivity;
import com.ixtelix.concealed.activities.MainActivity;
import com.ixtelix.concealed.helpers.MainHelpers;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

/** Hiding and revealing messages from the main screen, and the rules they rest on. */
public class MessageTest extends AppTest {

    /**
     * Starts with 'H' and mixes Latin and Arabic, so checks can tell where the hidden characters
     * sit.
     */
    private static final String COVER = "Hello عالم";
    private MainActivity main;

    @Before
    public void openMain() {
        main = openMainScreen();
    }

    @Test
    public void hidesMessageCopiesItAndComesBackToTheForm() throws Exception {
        String copied = hide(COVER, "", "رسالة سرية secret");

        // The clipboard holds the cover's first character, then only characters found in encVals,
        // then the rest of the cover: 'H', the encoded run, then the nine characters after it.
        assertEquals('H', copied.charAt(0));
        assertTrue(copied.endsWith(COVER.substring(1)));
        // The encoded run spans index 1 up to length − 10 + 1, since COVER has 10 characters.
        for (char c : copied.substring(1, copied.length() - COVER.length() + 1).toCharArray()) {
            assertTrue(EncodingDecodingConstants.encVals.containsKey(c));
        }
        // The result view shows the cover as typed, without the hidden run, and the button now
        // offers a new message.
        assertEquals(COVER, text(main, R.id.resultText));
        assertEquals(View.VISIBLE, main.findViewById(R.id.resultView).getVisibility());
        assertEquals("رسالة جديدة", text(main, R.id.encodeBtn));

        main.findViewById(R.id.copyBtn).performClick();
        // The copy button puts the same run after the whole cover instead.
        assertEquals(COVER + copied.substring(1, copied.length() - COVER.length() + 1), MainHelpers.getCopiedText(context));

        // Tapping the button again brings back the form with its hide label.
        main.findViewById(R.id.encodeBtn).performClick();
        settle();
        assertEquals("إخفاء", text(main, R.id.encodeBtn));
        assertEquals(View.VISIBLE, main.findViewById(R.id.coverMsgTextField).getVisibility());
    }

    @Test
    public void formChecksShowTheirAlertAndCopyNothing() throws Exception {
        // A known clip beforehand proves that a failed check copies nothing.
        MainHelpers.copyToClipboard(context, "قبل");
        // Empty cover, a one-character cover and an empty hidden message, each paired with the
        // name of the string resource its alert shows.
        String[][] cases = {{"", "m", "emptyCoverMsgDes"}, {"H", "m", "shortCoverMsgDes"}, {COVER, "", "emptyHiddenMsgDes"}};
        for (String[] c : cases) {
            fill(c[0], "", c[1]);
            main.findViewById(R.id.encodeBtn).performClick();
            settle();
            // getIdentifier finds the resource id from its name.
            assertEquals(alertMessage(context.getResources().getIdentifier(c[2], "string", context.getPackageName())), latestAlertMessage());
            assertEquals("قبل", MainHelpers.getCopiedText(context));
        }
    }

    @Test
    public void revealsMessageWithoutPassword() throws Exception {
        hide(COVER, "", "لقاء at 5");
        Activity decoding = reveal();

        assertTrue(decoding instanceof DecodingActivity);
        // No password was set, so the decoding screen shows the message straight away.
        assertEquals("لقاء at 5", text(decoding, R.id.resultText));
    }

    @Test
    public void revealsMessageBehindPasswordOnlyWithTheRightOne() throws Exception {
        hide(COVER, "مفتاح", "السر");
        Activity decoding = reveal();
        assertEquals(View.VISIBLE, decoding.findViewById(R.id.passwordTextField).getVisibility());
        TextView title = decoding.findViewById(R.id.titleLabel);

        for (String password : new String[]{"wrong", ""}) {
            // Clearing the title first makes each check see a fresh write.
            title.setText("");
            ((EditText) decoding.findViewById(R.id.passwordTextField)).setText(password);
            decoding.findViewById(R.id.decodeBtn).performClick();
            settle();
            // Wrong and empty passwords both get the red wrong-password title.
            assertEquals(context.getString(R.string.wrongPassword), title.getText().toString());
            assertEquals(context.getColor(R.color.redColor), title.getCurrentTextColor());
        }

        ((EditText) decoding.findViewById(R.id.passwordTextField)).setText("مفتاح");
        decoding.findViewById(R.id.decodeBtn).performClick();
        settle();
        assertEquals("السر", text(decoding, R.id.resultText));

        // With the message shown, the same button closes the screen.
        decoding.findViewById(R.id.decodeBtn).performClick();
        settle();
        assertTrue(decoding.isFinishing());
    }

    @Test
    public void cancelAndBackCloseTheDecodingScreen() throws Exception {
        hide(COVER, "p", "m");
        Activity decoding = reveal();
        decoding.findViewById(R.id.cancelBtn).performClick();
        settle();
        assertTrue(decoding.isFinishing());

        // Tapped again, the same clipboard opens a new decoding screen, which back then closes.
        main.findViewById(R.id.decodeMsgClick).performClick();
        settle();
        decoding = next();
        decoding.onBackPressed();
        assertTrue(decoding.isFinishing());
    }

    @Test
    public void slowDecodeOpensLoadingScreenThatTakesTheResult() throws Exception {
        // Plain text around the hidden part makes the decode take well over 300 ms.
        MainHelpers.copyToClipboard(context, "x".repeat(60000) + hide(COVER, "", "بطيء"));
        main.findViewById(R.id.decodeMsgClick).performClick();
        // The decode runs off the main thread, so this polls until a start is asked for: up to
        // 1000 rounds of 1 ms real time and 100 ms looper time.
        for (int i = 0; i < 1000 && shadowOf(main.getApplication()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(1);
            idle(100);
        }
        Activity decoding = next();
        // The screen opens before the result, showing the spinner and hiding decodeBtn at alpha 0.
        assertEquals(View.VISIBLE, decoding.findViewById(R.id.loading).getVisibility());
        assertEquals(0f, decoding.findViewById(R.id.decodeBtn).getAlpha(), 0f);

        settle();
        // Once the work ends, the result lands in the screen that is already open.
        assertEquals("بطيء", text(decoding, R.id.resultText));
    }

    @Test
    public void nothingToRevealShowsNoMessageAlert() throws Exception {
        String noSignature = EncodingManager.encodeBytes(new byte[][]{{0x10, 0x01, 0x00}});
        // Clips: empty, Arabic text with no hidden run, and an encoded run wrapped in letters.
        for (String clip : new String[]{"", "مرحبا بلا سر", "a" + noSignature + "b"}) {
            MainHelpers.copyToClipboard(context, clip);
            main.findViewById(R.id.decodeMsgClick).performClick();
            settle();
            assertEquals(alertMessage(R.string.noMsgDes), latestAlertMessage());
            dismissLatestAlert();
            // Each case only alerts; no decoding screen is asked for.
            assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void pasteAndShowPasswordButtons() throws Exception {
        MainHelpers.copyToClipboard(context, "نص منسوخ");
        main.findViewById(R.id.coverMsgPasteBtn).performClick();
        assertEquals("نص منسوخ", text(main, R.id.coverMsgTextField));

        // With an empty clipboard, paste leaves the field as it was.
        MainHelpers.copyToClipboard(context, "");
        ((EditText) main.findViewById(R.id.hiddenMsgTextField)).setText("كما هو");
        main.findViewById(R.id.hiddenMsgPasteBtn).performClick();
        assertEquals("كما هو", text(main, R.id.hiddenMsgTextField));

        EditText password = main.findViewById(R.id.passwordTextField);
        // The first tap clears the transformation so the password shows; the second puts one back.
        main.findViewById(R.id.showPasswordBtn).performClick();
        assertNull(password.getTransformationMethod());
        main.findViewById(R.id.showPasswordBtn).performClick();
        assertTrue(password.getTransformationMethod() != null);

        hide(COVER, "p", "m");
        Activity decoding = reveal();
        EditText decodingPassword = decoding.findViewById(R.id.passwordTextField);
        // The decoding screen's own toggle works the same way.
        decoding.findViewById(R.id.showPasswordBtn).performClick();
        assertNull(decodingPassword.getTransformationMethod());
    }

    @Test
    public void longMessageAndPasswordComeBackWholeAndSurroundingTextIsIgnored() throws Exception {
        String message = "رسالة طويلة جداً ".repeat(20);
        String password = "كلمة مرور طويلة ".repeat(10);
        String copied = hide(COVER, password, message);
        // The password's UTF-8 form is over 127 bytes, the largest signed byte value, and the
        // message is 20 repeats long.
        assertTrue(password.getBytes("UTF-8").length > 127);

        // Text on both sides of the copied result must not change what is revealed.
        MainHelpers.copyToClipboard(context, "قبلها " + copied + " وبعدها");
        Activity decoding = reveal();
        ((EditText) decoding.findViewById(R.id.passwordTextField)).setText(password);
        decoding.findViewById(R.id.decodeBtn).performClick();
        settle();
        assertEquals(message, text(decoding, R.id.resultText));
    }

    @Test
    public void encodingErrorLeavesTheFormUsable() throws Exception {
        // This hidden message makes the encode fail with the unknown-error alert.
        fill(COVER, "", "\u200C\u200D\uFEFF");
        main.findViewById(R.id.encodeBtn).performClick();
        settle();

        assertEquals(alertMessage(R.string.unknownErrorDes), latestAlertMessage());
        for (int id : new int[]{R.id.coverMsgTextField, R.id.passwordTextField, R.id.hiddenMsgTextField,
                R.id.coverMsgPasteBtn, R.id.showPasswordBtn, R.id.hiddenMsgPasteBtn, R.id.encodeBtn}) {
            // Every field and button is enabled again after the failure.
            assertTrue(main.findViewById(id).isEnabled());
        }
        dismissLatestAlert();
        // After dismissing, a normal hide still works and copies a result starting with 'H'.
        assertEquals("H", hide(COVER, "", "ok").substring(0, 1));
    }

    @Test
    public void slowEncodingErrorHidesTheSpinner() throws Exception {
        CountDownLatch busy = new CountDownLatch(1);
        // Two tasks block on the latch, so the encode queued after them waits.
        for (int i = 0; i < 2; i++) EncodingDecodingConstants.executor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        fill(COVER, "", "\u200C\u200D");
        main.findViewById(R.id.encodeBtn).performClick();
        idle(1000);
        // One second on, the encode is still waiting and the spinner is fully shown.
        assertEquals(1f, main.findViewById(R.id.loading).getAlpha(), 0f);

        busy.countDown();
        settle();
        // Once released, the failing encode hides the spinner and restores the button's hide
        // label.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.loading).getVisibility());
        assertEquals("إخفاء", text(main, R.id.encodeBtn));
    }

    private void fill(String cover, String password, String hidden) {
        ((EditText) main.findViewById(R.id.coverMsgTextField)).setText(cover);
        ((EditText) main.findViewById(R.id.passwordTextField)).setText(password);
        ((EditText) main.findViewById(R.id.hiddenMsgTextField)).setText(hidden);
    }

    /** Hides a message from the form and returns what the clipboard then holds. */
    private String hide(String cover, String password, String hidden) throws Exception {
        // A shown result means the form is hidden; tapping the button first brings it back.
        if (main.findViewById(R.id.resultView).getVisibility() == View.VISIBLE) {
            main.findViewById(R.id.encodeBtn).performClick();
            settle();
        }
        fill(cover, password, hidden);
        main.findViewById(R.id.encodeBtn).performClick();
        settle();
        return MainHelpers.getCopiedText(context);
    }

    /** Taps decodeMsgClick and brings the screen it opens to the front. */
    private Activity reveal() throws Exception {
        main.findViewById(R.id.decodeMsgClick).performClick();
        settle();
        return next();
    }

    /** Waits until the app's background threads are done, then lets animations and ads finish. */
    private static void settle() throws Exception {
        // Three parties: the two tasks and this thread. The tasks reach the barrier only once the
        // executor runs them, after the work queued before them, so the meeting marks that work as
        // started. The 10 s limit throws instead of hanging.
        CyclicBarrier barrier = new CyclicBarrier(3);
        for (int i = 0; i < 2; i++) {
            EncodingDecodingConstants.executor.execute(() -> {
                try {
                    barrier.await();
                } catch (Exception ignored) {
                }
            });
        }
        barrier.await(10, TimeUnit.SECONDS);
        // A looper second lets posted UI updates, animations and ad loads finish.
        idle(1000);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String alertMessage(int id) {
        return context.getString(id);
    }
}
