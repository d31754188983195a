/*
 * Runs the main screen, where a cover message, an optional password and a hidden message are
 * checked and handed to EncodingManager, and where copied text is handed to DecodingManager before
 * DecodingActivity opens. Startup registers with AdsManager, binds and styles the views, then
 * wires the listeners, and most taps also ask AdsManager whether to show an ad. Encoding disables
 * entry and schedules a spinner on the shared handler; the delegate callbacks cancel that handler,
 * re-enable entry and swap the form for the ResultView. The boolean fields track which of these
 * states the screen is in, and isResultShown decides what encodeBtn does.
 */
package com.ixtelix.concealed.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.ixtelix.concealed.R;
import com.ixtelix.concealed.activities.about.AboutActivity;
import com.ixtelix.concealed.helpers.AlertsManager;
import com.ixtelix.concealed.helpers.AnimationHelpers;
import com.ixtelix.concealed.helpers.DimensionsHelpers;
import com.ixtelix.concealed.helpers.MainHelpers;
import com.ixtelix.concealed.helpers.VibratorHelper;
import com.ixtelix.concealed.others.AppRater;
import com.ixtelix.concealed.others.ads_manager.AdsManager;
import com.ixtelix.concealed.others.ads_manager.AdsManagerMainActivityCommunicator;
import com.ixtelix.concealed.others.data_access.SharedPrefDataAccess;
import com.ixtelix.concealed.others.encoding_decoding.DecodingManager;
import com.ixtelix.concealed.others.encoding_decoding.EncodingManager;
import com.ixtelix.concealed.views.ResultView;

/**
 * Implements the communicator interface so AdsManager can call removeBannerAd on this screen.
 */
public class MainActivity extends AppCompatActivity implements AdsManagerMainActivityCommunicator {

    ConstraintLayout parent;
    EditText coverMsgTextField, passwordTextField, hiddenMsgTextField;
    ImageButton coverMsgPasteBtn, showPasswordBtn, hiddenMsgPasteBtn;
    TextView encodeBtn;
    ProgressBar loading;
    Group mainViewGroup;
    ResultView resultView;
    ImageButton aboutBtn, rateBtn, shareBtn;

    /**
     * Holds only the delayed showLoading call; the encoding callbacks clear it with
     * removeCallbacksAndMessages(null), which drops everything posted here, so anything else
     * posted to it would be cancelled too.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * loadingShown becomes true only once the spinner's fade-in completes, and hideLoading clears
     * it; willShowLoading is set when showLoading runs and is not reset anywhere in this class.
     */
    boolean loadingShown = false;
    boolean willShowLoading = false;
    /**
     * Starts true to match the PasswordTransformationMethod that setFonts applies to the password
     * field.
     */
    boolean isPasswordFieldSecured = true;
    /**
     * When true, a tap on encodeBtn returns to the form instead of encoding.
     */
    boolean isResultShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    private void initView() {
        // Registers before anything else so the banner-removal callback can reach this activity,
        // then preloads an interstitial ahead of any checkAndShowAd call made from the listeners.
        AdsManager.shared(this).setAdsManagerMainActivityCommunicator(this);
        AdsManager.shared(this).loadInterstitial();
        // Runs before checkAndShowAnyUpdateAlerts, so any check in AppRater that reads the launch
        // count sees this launch.
        SharedPrefDataAccess.incrementLaunchCount(this);
        checkAndShowAnyUpdateAlerts();
        // Must come before setupView, setTextFieldsFocusChanged and setOnClickListeners, which all
        // dereference the view fields set here.
        assignViews();
        setupView();
        setTextFieldsFocusChanged();
        setOnClickListeners();
    }

    private void assignViews() {
        parent = findViewById(R.id.parent);
        coverMsgTextField = findViewById(R.id.coverMsgTextField);
        passwordTextField = findViewById(R.id.passwordTextField);
        hiddenMsgTextField = findViewById(R.id.hiddenMsgTextField);
        coverMsgPasteBtn = findViewById(R.id.coverMsgPasteBtn);
        showPasswordBtn = findViewById(R.id.showPasswordBtn);
        hiddenMsgPasteBtn = findViewById(R.id.hiddenMsgPasteBtn);
        mainViewGroup = findViewById(R.id.mainViewGroup);
        resultView = findViewById(R.id.resultView);
        encodeBtn = findViewById(R.id.encodeBtn);
        loading = findViewById(R.id.loading);
        aboutBtn = findViewById(R.id.aboutBtn);
        rateBtn = findViewById(R.id.rateBtn);
        shareBtn = findViewById(R.id.shareBtn);
    }

    private void checkAndShowAnyUpdateAlerts(){
        if (AppRater.shouldShowRateAlert(this)) {
            AppRater.showRateDialog(this);
        }
    }

    private void setupView() {
        // Lets child views draw past their bounds while they animate, and renders the layout in a
        // software layer.
        parent.setClipChildren(false);
        parent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setFonts();
        setBGLayers();
        setButtonsPaddings();
        // Puts the banner into adViewContainer, the same container that removeBannerAd empties.
        AdsManager.shared(this).loadAndAddBannerToFrameLayout(findViewById(R.id.adViewContainer),this);
    }

    private void setFonts(){
        // Masks the password from the start; triggerPasswordFieldType relies on this matching
        // isPasswordFieldSecured being true.
        passwordTextField.setTransformationMethod(new PasswordTransformationMethod());
        float textFieldFontSize = DimensionsHelpers.getTextFieldFontSize(this);
        // COMPLEX_UNIT_PX makes the size from DimensionsHelpers count as raw pixels rather than
        // scaled sp.
        coverMsgTextField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFieldFontSize);
        passwordTextField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFieldFontSize);
        hiddenMsgTextField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFieldFontSize);
        encodeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionsHelpers.getButtonFontSize(this));
    }

    private void setBGLayers(){
        float radius = DimensionsHelpers.getTextFieldButtonRadius(this);
        // One PaintDrawable instance is set as the background of all three field buttons.
        PaintDrawable shape = new PaintDrawable();
        // SRC_ATOP tints the shape with the fixed #F0F2F2 colour.
        shape.setColorFilter(Color.parseColor("#F0F2F2"), PorterDuff.Mode.SRC_ATOP);
        shape.setCornerRadius(radius);
        coverMsgPasteBtn.setBackground(shape);
        showPasswordBtn.setBackground(shape);
        hiddenMsgPasteBtn.setBackground(shape);
    }

    private void setButtonsPaddings(){
        int textFieldButtonPadding = DimensionsHelpers.getTextFieldButtonPadding(this);
        coverMsgPasteBtn.setPadding(textFieldButtonPadding, textFieldButtonPadding,
                textFieldButtonPadding, textFieldButtonPadding);
        showPasswordBtn.setPadding(textFieldButtonPadding, textFieldButtonPadding,
                textFieldButtonPadding, textFieldButtonPadding);
        hiddenMsgPasteBtn.setPadding(textFieldButtonPadding, textFieldButtonPadding,
                textFieldButtonPadding, textFieldButtonPadding);

        int bottomButtonsPadding = DimensionsHelpers.getBottomButtonPadding(this);
        aboutBtn.setPadding(bottomButtonsPadding, bottomButtonsPadding,
                bottomButtonsPadding, bottomButtonsPadding);
        rateBtn.setPadding(bottomButtonsPadding, bottomButtonsPadding,
                bottomButtonsPadding, bottomButtonsPadding);
        shareBtn.setPadding(bottomButtonsPadding, bottomButtonsPadding,
                bottomButtonsPadding, bottomButtonsPadding);
    }

    private void setTextFieldsFocusChanged(){
        // Each field hides the soft keyboard when it loses focus, so moving between fields or
        // tapping away closes it.
        coverMsgTextField.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus){hideKeyboard(v);}
        });

        passwordTextField.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus){hideKeyboard(v);}
        });

        hiddenMsgTextField.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus){hideKeyboard(v);}
        });
    }

    private void hideKeyboard(View view){
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 asks the input method to hide with no conditions attached.
        inputMethodManager
                .hideSoftInputFromWindow(
                        view.getWindowToken(),
                        0
                );
    }

    /**
     * Checks in a fixed order: empty cover, cover shorter than two characters, empty hidden
     * message; the password may be empty. For example, cover "a" skips the first branch and fails
     * the length check. On failure the ad check runs only when the alert's button is pressed; on
     * success it runs at once and encoding starts without waiting for it.
     */
    private void checkAndEncodeMsg() {
        String coverMsg = coverMsgTextField.getText().toString();
        String password = passwordTextField.getText().toString();
        String hiddenMsg = hiddenMsgTextField.getText().toString();

        // An empty cover would also fail the length check, so it is tested first to get its own
        // alert.
        if (coverMsg.equals("")){
            VibratorHelper.vibrate(this, VibratorHelper.ERROR);
            AlertsManager.getInstance().showEmptyCoverMsgAlert(this, (dialog, which) ->
                    AdsManager.shared(this).checkAndShowAd(this, () -> {
                    }));
        } else if(coverMsg.length() < 2){
            VibratorHelper.vibrate(this, VibratorHelper.ERROR);
            AlertsManager.getInstance().showTooShortCoverMsgAlert(this,(dialog, which) ->
                    AdsManager.shared(this).checkAndShowAd(this, () -> {
                    }));
        }
        else if(hiddenMsg.equals("")){
            VibratorHelper.vibrate(this, VibratorHelper.ERROR);
            AlertsManager.getInstance().showEmptyHiddenMsgAlert(this,(dialog, which) ->
                    AdsManager.shared(this).checkAndShowAd(this, () -> {
                    }));
        }
        else{
            AdsManager.shared(this).checkAndShowAd(this, () -> {
            });
            encodeMsg(coverMsg, hiddenMsg, password);
        }
    }

    private void encodeMsg(String coverMsg, String hiddenMsg, String password){

        // Blocks edits and a second tap on encodeBtn while encoding runs. Both callbacks
        // re-enable entry.
        disableDataEntry();

        // The spinner appears only if encoding takes longer than 500 ms; either callback cancels
        // it if it has not yet run.
        handler.postDelayed(this::showLoading, 500);

        EncodingManager.EncodingDelegate delegate = new EncodingManager.EncodingDelegate() {
            @Override
            public void didFinishEncoding(String coverMsgResult, String hiddenMsgResult) {
                // Cancels the pending showLoading if encoding finished within 500 ms.
                handler.removeCallbacksAndMessages(null);
                enableDataEntry();
                // Copies the combined text to the clipboard before the result view is shown.
                MainHelpers.copyToClipboard(MainActivity.this, getTextToCopy(coverMsgResult, hiddenMsgResult));
                // All three branches make the same call, so the spinner flags do not change the
                // outcome here.
                if (willShowLoading && loadingShown) {
                    showResult(coverMsgResult, hiddenMsgResult);
                } else if (!willShowLoading) {
                    showResult(coverMsgResult, hiddenMsgResult);
                } else {
                    showResult(coverMsgResult, hiddenMsgResult);
                }
            }

            @Override
            public void didFinishEncodingWithError() {
                // Cancels the pending spinner on failure as well, and hides it if it already shows.
                handler.removeCallbacksAndMessages(null);
                enableDataEntry();
                hideLoading();
                // Restores the button label that showLoading cleared.
                encodeBtn.setText("إخفاء");
                VibratorHelper.vibrate(MainActivity.this, VibratorHelper.ERROR);
                AlertsManager.getInstance().showUnknownErrorAlert(MainActivity.this, null);
            }
        };

        EncodingManager.encodeMessage(coverMsg, hiddenMsg, password, delegate);
    }

    String getTextToCopy(String coverMsgResult, String hiddenMsgResult){
        // Inserts the hidden result after the first character of the cover result: cover "Hi
        // there" and hidden "XYZ" give "H" + "XYZ" + "i there" = "HXYZi there". coverMsgResult
        // needs at least one character, or substring(0,1) throws StringIndexOutOfBoundsException.
        return (coverMsgResult.substring(0,1) + hiddenMsgResult + coverMsgResult.substring(1));
    }

    /**
     * Clears the label and animates encodeBtn to a 1:1 square around the spinner; loadingShown is
     * set only after the 300 ms fade-in finishes.
     */
    private void showLoading() {
        willShowLoading = true;
        encodeBtn.setText("");
        changeEncodeBtnAspectRatio("1:1");
        AnimationHelpers.fadeIn(loading, () -> {
            loadingShown = true;
        }, 300, 0);
    }

    /**
     * Restores encodeBtn to its 297:45 ratio and fades the spinner out over 500 ms; both
     * showResult and the error callback call it.
     */
    private void hideLoading() {
        loadingShown = false;
        encodeBtn.setText("");
        changeEncodeBtnAspectRatio("297:45");
        AnimationHelpers.fadeOut(loading, () -> { }, 500);
    }

    private void changeEncodeBtnAspectRatio(String dimensionRatio) {
        // Clones the current constraints so that only encodeBtn's ratio changes before the 300 ms
        // animation.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parent);
        constraintSet.setDimensionRatio(R.id.encodeBtn, dimensionRatio);
        AnimationHelpers.animateConstraintLayout(parent, constraintSet, 300, 0);
    }

    /**
     * Fills the result card, sets isResultShown so the next encodeBtn tap goes back, hides the
     * spinner, moves the layout onto the card and fades out the form; the new label arrives when
     * the form's fade-out completes.
     */
    private void showResult(String coverMsgResult, String hiddenMsgResult) {
        VibratorHelper.vibrate(this, VibratorHelper.SUCCESS);
        resultView.updateData(coverMsgResult, hiddenMsgResult);
        isResultShown = true;
        encodeBtn.setText("");
        hideLoading();
        showResultView();
        hideMainView();
    }

    /**
     * Reverses showResult; the encode label is restored at once, while the form fades back in
     * after a delay.
     */
    private void hideResult(){
        isResultShown = false;
        hideResultView();
        showMainView();
        encodeBtn.setText("إخفاء");
    }

    private void showResultView(){
        // Re-anchors encodeBtnSpace below resultView and stretches mainBGLayer over resultView's
        // four edges, so the background and button follow the result card; both animations wait
        // 200 ms.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parent);
        constraintSet.connect(R.id.encodeBtnSpace, ConstraintSet.BOTTOM,
                R.id.resultView, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.encodeBtnSpace, ConstraintSet.TOP,
                R.id.resultView, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.mainBGLayer, ConstraintSet.TOP,
                R.id.resultView, ConstraintSet.TOP);
        constraintSet.connect(R.id.mainBGLayer, ConstraintSet.BOTTOM,
                R.id.resultView, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.mainBGLayer, ConstraintSet.LEFT,
                R.id.resultView, ConstraintSet.LEFT);
        constraintSet.connect(R.id.mainBGLayer, ConstraintSet.RIGHT,
                R.id.resultView, ConstraintSet.RIGHT);
        AnimationHelpers.animateConstraintLayout(parent, constraintSet, 500, 200);
        AnimationHelpers.fadeIn(resultView, () -> { }, 500, 200);
    }

    private void hideResultView(){
        // The reverse of showResultView: the same anchors move back to mainViewSpace, with no
        // delay.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parent);
        constraintSet.connect(R.id.encodeBtnSpace, ConstraintSet.BOTTOM,
                R.id.mainViewSpace, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.encodeBtnSpace, ConstraintSet.TOP,
                R.id.mainViewSpace, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.mainBGLayer, ConstraintSet.TOP,
                R.id.mainViewSpace, ConstraintSet.TOP);
        constraintSet.connect(R.id.mainBGLayer, ConstraintSet.BOTTOM,
                R.id.mainViewSpace, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.mainBGLayer, ConstraintSet.LEFT,
                R.id.mainViewSpace, ConstraintSet.LEFT);
        constraintSet.connect(R.id.mainBGLayer, ConstraintSet.RIGHT,
                R.id.mainViewSpace, ConstraintSet.RIGHT);
        AnimationHelpers.animateConstraintLayout(parent, constraintSet, 500, 0);
        AnimationHelpers.fadeOut(resultView, () -> { }, 500);
    }

    private void showMainView(){
        // Fades the form back in over 200 ms after a 300 ms delay.
        AnimationHelpers.fadeIn(mainViewGroup,()->{},200,300);
    }

    private void hideMainView(){
        // The label changes only when the fade-out completes, once the form is already hidden.
        AnimationHelpers.fadeOut(mainViewGroup,() -> encodeBtn.setText("رسالة جديدة"),300);
    }

    /**
     * Disables the same seven views that enableDataEntry re-enables; the two lists must stay in
     * step, or a view is left locked or never locked.
     */
    private void disableDataEntry(){
        coverMsgTextField.setEnabled(false);
        passwordTextField.setEnabled(false);
        hiddenMsgTextField.setEnabled(false);
        coverMsgPasteBtn.setEnabled(false);
        showPasswordBtn.setEnabled(false);
        hiddenMsgPasteBtn.setEnabled(false);
        encodeBtn.setEnabled(false);
    }

    private void enableDataEntry(){
        coverMsgTextField.setEnabled(true);
        passwordTextField.setEnabled(true);
        hiddenMsgTextField.setEnabled(true);
        coverMsgPasteBtn.setEnabled(true);
        showPasswordBtn.setEnabled(true);
        hiddenMsgPasteBtn.setEnabled(true);
        encodeBtn.setEnabled(true);
    }

    private void pasteToCoverMsgTextField(){
        // An empty clipboard leaves the field as it is; otherwise its whole content is replaced,
        // then it bounces and vibrates.
        String copiedText = MainHelpers.getCopiedText(this);
        if(!copiedText.equals("")){
            coverMsgTextField.setText(copiedText);
            AnimationHelpers.bounce(coverMsgTextField);
            VibratorHelper.vibrate(this, VibratorHelper.SELECT);
        }
    }

    private void triggerPasswordFieldType(){
        // While secured, a null transformation shows plain text; otherwise masking is put back,
        // and the flag is flipped after either case.
        passwordTextField.setTransformationMethod(isPasswordFieldSecured ? null : new PasswordTransformationMethod());
        isPasswordFieldSecured = !isPasswordFieldSecured;
    }

    private void pasteToHiddenMsgTextField(){
        String copiedText = MainHelpers.getCopiedText(this);
        if(!copiedText.equals("")){
            hiddenMsgTextField.setText(copiedText);
            AnimationHelpers.bounce(hiddenMsgTextField);
            VibratorHelper.vibrate(this, VibratorHelper.SELECT);
        }
    }

    /**
     * The three launchers differ only in the extra they send: "decodedBytes" as int[],
     * "decodedString" as text, or none.
     */
    private void showDecodingActivityWith(int[] decodedMsgBytes) {
        Intent intent = new Intent(this, DecodingActivity.class);
        intent.putExtra("decodedBytes", decodedMsgBytes);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    private void showDecodingActivityWith(String decodedMsgStr) {
        Intent intent = new Intent(this, DecodingActivity.class);
        intent.putExtra("decodedString", decodedMsgStr);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    private void showDecodingActivity() {
        Intent intent = new Intent(this, DecodingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    private void setOnClickListeners() {
        // Each field button runs its own action first, then asks AdsManager for an ad with an
        // empty completion.
        coverMsgPasteBtn.setOnClickListener(v -> {
            pasteToCoverMsgTextField();
            AdsManager.shared(this).checkAndShowAd(this, () -> {
            });
        });

        showPasswordBtn.setOnClickListener(v -> {
            triggerPasswordFieldType();
            AdsManager.shared(this).checkAndShowAd(this, () -> {
            });
        });

        hiddenMsgPasteBtn.setOnClickListener(v -> {
            pasteToHiddenMsgTextField();
            AdsManager.shared(this).checkAndShowAd(this, () -> {
            });
        });

        encodeBtn.setOnClickListener(v -> {
            // With a result on screen, hideResult runs as the completion of the ad check, so the
            // form returns after the ad step.
            if(isResultShown){
                AdsManager.shared(this).checkAndShowAd(this, this::hideResult);
            }
            else{
                checkAndEncodeMsg();
            }
        });

        // Decodes clipboard text. The delegate is set on the shared DecodingManager before
        // decodeMessage, and replaced on every tap, so callbacks reach this screen. A decoded
        // string or password-error bytes open DecodingActivity with that data, a decode error
        // shows the no-message alert, and a longer wait opens DecodingActivity with no data.
        findViewById(R.id.decodeMsgClick).setOnClickListener(v -> {
            String copiedMsg = MainHelpers.getCopiedText(this);
            if (!copiedMsg.equals("")) {
                DecodingManager.getInstance().setDecodingDelegate(new DecodingManager.DecodingDelegate() {
                    @Override
                    public void didFinishDecoding(String decodedMsg) {
                        showDecodingActivityWith(decodedMsg);
                    }

                    @Override
                    public void didFinishWithPasswordError(int[] decodedMsgBytes, int passwordError) {
                        showDecodingActivityWith(decodedMsgBytes);
                    }

                    @Override
                    public void didFinishDecodingWithError(int errorCode) {
                        AlertsManager.getInstance().showNoMsgCopiedAlert(MainActivity.this, null);
                    }

                    @Override
                    public void willRequireMoreTime() {
                        showDecodingActivity();
                    }
                });

                DecodingManager.getInstance().decodeMessage(copiedMsg,null, "");
            }else{
                AlertsManager.getInstance().showNoMsgCopiedAlert(this, null);
            }
        });

        aboutBtn.setOnClickListener(v ->{
            startActivity(new Intent(this, AboutActivity.class));
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        });

        // Opens the store listing for this app's package name.
        rateBtn.setOnClickListener(v ->
                MainHelpers.openMarket(this, getPackageName()));

        // Shares the text in R.string.shareAppDes through a system chooser.
        shareBtn.setOnClickListener(  v->{
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT,getString(R.string.shareAppDes));
            startActivity(Intent.createChooser(share, "مشاركة التطبيق"));
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        });
    }

    /**
     * Empties the container that setupView filled with the banner.
     */
    @Override
    public void removeBannerAd() {
        ((FrameLayout) findViewById(R.id.adViewContainer)).removeAllViews();
    }
}
