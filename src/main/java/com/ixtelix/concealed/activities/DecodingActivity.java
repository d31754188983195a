/*
 * Shows the result of decoding a hidden message and, when the message needs a password, collects
 * one and retries the decode. onCreate registers a callback handler with the DecodingManager
 * singleton, reads either an already decoded string or the still-encrypted int array from the
 * Intent extras, then binds and styles the views. An int state of LOADING, PASSWORD_REQUIRED or
 * SUCCESS tracks whether the spinner, the password group or the result view is on screen, and the
 * callbacks move it forward with fades and constraint animations. Most taps and results pass
 * through AdsManager.checkAndShowAd first, and its callback does the real work.
 */
package com.ixtelix.concealed.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ixtelix.concealed.R;
import com.ixtelix.concealed.helpers.AlertsManager;
import com.ixtelix.concealed.helpers.AnimationHelpers;
import com.ixtelix.concealed.helpers.DimensionsHelpers;
import com.ixtelix.concealed.helpers.VibratorHelper;
import com.ixtelix.concealed.others.ads_manager.AdsManager;
import com.ixtelix.concealed.others.encoding_decoding.DecodingManager;
import com.ixtelix.concealed.views.ResultView;

@SuppressWarnings("FieldCanBeLocal")
public class DecodingActivity extends AppCompatActivity {
    
    ///UI Views
    ConstraintLayout parent;
    
    ProgressBar loading;
    
    ImageView mainIco;
    
    TextView titleLabel;
    
    TextView desLabel;
    
    EditText passwordTextField;
    
    ImageButton showPasswordBtn;
    
    ResultView resultView;
    
    TextView decodeBtn;
    
    TextView cancelBtn;
    
    
    /// Decoding data
    int decodingState = DecodingState.PASSWORD_REQUIRED;
    
    /**
     * Encrypted message values from the Intent or from a password-error callback, kept so
     * decodeBtnClicked can retry with a new password; null means there is nothing to retry.
     */
    int[] decodedBytes = null;
    
    /**
     * Plain text of the message; a non-null value at setup goes straight to the result view.
     */
    String decodedString = null;
    
    /**
     * Starts true to match the PasswordTransformationMethod that setFonts installs.
     */
    boolean isPasswordFieldSecured = true;
    
    ///Overrides Methods
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoding);
        
        // Must follow setContentView, because assignViews looks the views up in the inflated
        // layout.
        initView();
    }
    
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivityAnimated();
    }
    
    
    ///Initialization methods
    void initView() {
        setDecodingDelegate();
        
        // Must run before setupView, because setupDecodingState picks its state from the two
        // fields filled here.
        getDecodedDataFromIntent();
        
        assignViews();
        
        setupView();
        
        setTextFieldsFocusChanged();
        
        // Listeners are attached last, once every view field is bound.
        setOnClickListeners();
    }
    
    void assignViews() {
        parent = findViewById(R.id.parent);
        
        loading = findViewById(R.id.loading);
        
        mainIco = findViewById(R.id.mainIco);
        
        titleLabel = findViewById(R.id.titleLabel);
        
        desLabel = findViewById(R.id.desLabel);
        
        passwordTextField = findViewById(R.id.passwordTextField);
        
        showPasswordBtn = findViewById(R.id.showPasswordBtn);
        
        resultView = findViewById(R.id.resultView);
        
        decodeBtn = findViewById(R.id.decodeBtn);
        
        cancelBtn = findViewById(R.id.cancelBtn);
    }
    
    void setupView() {
        // Lets child views draw outside the parent's bounds without being clipped.
        parent.setClipChildren(false);
        
        parent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
        setFonts();
        
        setBGLayers();
        
        setButtonsPaddings();
        
        setupDecodingState();
        
        // Loads a banner ad into the adViewContainer frame.
        AdsManager.shared(this).loadAndAddBannerToFrameLayout(findViewById(R.id.adViewContainer), this);
    }
    
    
    void setFonts() {
        passwordTextField.setTransformationMethod(new PasswordTransformationMethod());
        
        // Set font sizes
        float textFieldFontSize = DimensionsHelpers.getTextFieldFontSize(this);
        passwordTextField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFieldFontSize);
        
        float btnFontSize = DimensionsHelpers.getButtonFontSize(this);
        decodeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnFontSize);
        // Cancel text is three quarters of the main button size; a 40 px button font gives 30 px.
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnFontSize * 0.75f);
    }
    
    void setBGLayers() {
        PaintDrawable drawable = new PaintDrawable();
        // SRC_ATOP tints only the drawable's painted area with the light gray, and the corner
        // radius matches the text field buttons.
        drawable.setColorFilter(Color.parseColor("#F0F2F2"), PorterDuff.Mode.SRC_ATOP);
        drawable.setCornerRadius(DimensionsHelpers.getTextFieldButtonRadius(this));
        showPasswordBtn.setBackground(drawable);
    }
    
    void setButtonsPaddings() {
        int padding = DimensionsHelpers.getTextFieldButtonPadding(this);
        showPasswordBtn.setPadding(padding, padding, padding, padding);
    }
    
    /// set up decoding data
    
    void setupDecodingState() {
        // Three cases: a decoded string shows the result at once without animation; with neither a
        // string nor bytes, the state becomes LOADING, the password and button groups are hidden
        // and the spinner waits for a callback; with bytes only, the state stays at its default
        // PASSWORD_REQUIRED and the layout is left as inflated.
        if (decodedString != null) {
            decodingState = DecodingState.SUCCESS;
            showResult(false);
        } else if (decodedBytes == null) {
            decodingState = DecodingState.LOADING;
            hidePasswordView(false);
            hideMainBtns(false);
            loading.setVisibility(View.VISIBLE);
        }
        
        // The ad check is skipped while loading; the decoding callbacks call it later instead.
        if (decodingState != DecodingState.LOADING) {
            AdsManager.shared(this).checkAndShowAd(this, () -> {
            });
        }
    }
    
    void setDecodingDelegate() {
        // Registers the handler through which DecodingManager reports decoding outcomes to this
        // activity.
        DecodingManager.getInstance().setDecodingDelegate(new DecodingManager.DecodingDelegate() {
            
            @Override
            public void willRequireMoreTime() {
            
            }
            
            @Override
            public void didFinishDecoding(final String decodedString) {
                // State and text change only inside the ad callback, so the result appears after
                // the ad check finishes.
                AdsManager.shared(DecodingActivity.this).checkAndShowAd(DecodingActivity.this, () -> {
                    decodingState = DecodingState.SUCCESS;
                    DecodingActivity.this.decodedString = decodedString;
                    showResult(true);
                });
            }
            
            @Override
            public void didFinishWithPasswordError(final int[] decodedMsgBytes,
                                                   final int passwordError) {
                decodingState = DecodingState.PASSWORD_REQUIRED;
                // Keeps the returned encrypted values so decodeBtnClicked can retry them with
                // another password.
                decodedBytes = decodedMsgBytes;
                // PASSWORD_REQUIRED reveals the password field without an ad check; WRONG_PASSWORD
                // shows the error feedback after the ad check; any other code leaves the screen
                // unchanged.
                if (passwordError == DecodingManager.DecodingPasswordError.PASSWORD_REQUIRED) {
                    showPassword(true);
                } else if (passwordError == DecodingManager.DecodingPasswordError.WRONG_PASSWORD) {
                    AdsManager.shared(DecodingActivity.this).checkAndShowAd(DecodingActivity.this,
                            DecodingActivity.this::showWrongPassword);
                }
                
            }
            
            @Override
            public void didFinishDecodingWithError(final int error) {
                // The error code is ignored: every decoding error shows the no-message-copied
                // alert, and tapping its button runs the ad check and then closes the activity.
                AlertsManager.getInstance()
                             .showNoMsgCopiedAlert(DecodingActivity.this, new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(final DialogInterface dialogInterface, final int i) {
                                     AdsManager.shared(DecodingActivity.this)
                                               .checkAndShowAd(DecodingActivity.this,
                                                       () -> finishActivityAnimated());
                                 }
                             });
            }
        });
    }
    
    
    //// Design methods
    
    void setTextFieldsFocusChanged() {
        passwordTextField.setOnFocusChangeListener((view, hasFocus) -> {
            // Losing focus hides the soft keyboard, for example when another view takes focus.
            if (!hasFocus) {
                hideKeyboard(view);
            }
        });
    }
    
    void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    
    
    /// Actions
    void getDecodedDataFromIntent() {
        Bundle extras = getIntent().getExtras();
        // The decoded string wins: if both extras are present, decodedBytes stays null. With
        // neither, both stay null and setup enters LOADING.
        if (getIntent().hasExtra("decodedString")) {
            decodedString = extras.getString("decodedString");
        } else if (getIntent().hasExtra("decodedBytes")) {
            decodedBytes = extras.getIntArray("decodedBytes");
        }
    }
    
    /**
     * In SUCCESS the button reads as a new-message action and just closes the screen. Otherwise a
     * non-empty password retries decoding of the kept values, and the outcome comes back through
     * the delegate. An empty password gives wrong-password feedback without decoding, and a
     * password with no kept values closes the screen.
     */
    void decodeBtnClicked() {
        if (decodingState == DecodingState.SUCCESS) {
            finishActivityAnimated();
        } else {
            String passwordString = passwordTextField.getText()
                                                     .toString();
            if (!passwordString.equals("")) {
                if (decodedBytes != null)
                    DecodingManager.getInstance()
                                   .decodeMessage(null, decodedBytes, passwordString);
                else {
                    finishActivityAnimated();
                }
            } else
                showWrongPassword();
        }
    }
    
    void finishActivityAnimated() {
        finish();
        // Called right after finish so the closing transition uses the fade_in and fade_out
        // animations.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    
    /// UI update methods
    
    void showResult(boolean animated) {
        showMainBtnAndBG(animated);
        VibratorHelper.vibrate(this, VibratorHelper.SUCCESS);
        decodingState = DecodingState.SUCCESS;
        // A null decoded string is shown as empty text instead of failing.
        resultView.updateData(decodedString == null ? "" : decodedString);
        showResultView(animated);
        hidePasswordView(animated);
        // The new label matches the SUCCESS branch of decodeBtnClicked, which closes the screen.
        decodeBtn.setText("رسالة جديدة");
    }
    
    void showResultView(boolean animated) {
        // 500 ms when animated; 0 applies the change at once, as on the setup path.
        int duration = animated ? 500 : 0;
        
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parent);
        // Pins the space under the buttons to the result view's bottom, so the buttons sit below
        // the result.
        constraintSet.connect(R.id.decodeBtnSpace, ConstraintSet.BOTTOM, R.id.resultView, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.decodeBtnSpace, ConstraintSet.TOP, R.id.resultView, ConstraintSet.BOTTOM);
        
        // Stretches the background layer to the result view's four edges so it frames the result.
        constraintSet.connect(R.id.mainBGLayer, ConstraintSet.TOP, R.id.resultView, ConstraintSet.TOP);
        constraintSet.connect(R.id.mainBGLayer, ConstraintSet.BOTTOM, R.id.resultView, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.mainBGLayer, ConstraintSet.LEFT, R.id.resultView, ConstraintSet.LEFT);
        constraintSet.connect(R.id.mainBGLayer, ConstraintSet.RIGHT, R.id.resultView, ConstraintSet.RIGHT);
        
        AnimationHelpers.animateConstraintLayout(parent, constraintSet, duration, 0);
        AnimationHelpers.fadeIn(resultView, () -> {
        }, duration, 200);
    }
    
    void showMainBtnAndBG(boolean animated) {
        int duration = animated ? 300 : 0;
        // The spinner fades out while the button group and background fade in, over 300 ms or
        // instantly.
        AnimationHelpers.fadeOut(loading, () -> {
        }, duration);
        AnimationHelpers.fadeInGroup(findViewById(R.id.mainBtnsGroup), () -> {
        }, duration, 0);
        AnimationHelpers.fadeIn(findViewById(R.id.mainBGLayer), () -> {
        }, duration, 0);
    }
    
    void hidePasswordView(boolean animated) {
        int duration = animated ? 300 : 0;
        AnimationHelpers.fadeOutGroup(findViewById(R.id.passwordGroup), () -> {
        }, duration);
    }
    
    void showPassword(boolean animated) {
        showMainBtnAndBG(animated);
        showPasswordView(animated);
        // Labels the main button for decoding with the entered password.
        decodeBtn.setText("فك التشفير");
    }
    
    void showPasswordView(boolean animated) {
        int duration = animated ? 300 : 0;
        AnimationHelpers.fadeInGroup(findViewById(R.id.passwordGroup), () -> {
        }, duration, 0);
    }
    
    void hideMainBtns(boolean animated) {
        int duration = animated ? 300 : 0;
        AnimationHelpers.fadeOutGroup(findViewById(R.id.mainBtnsGroup), () -> {
        }, duration);
    }
    
    /**
     * Feedback for an empty or rejected password: an error vibration, then the icon, a red title
     * and the description change over 500 ms.
     */
    void showWrongPassword() {
        VibratorHelper.vibrate(this, VibratorHelper.ERROR);
        AnimationHelpers.changeImageAnimated(mainIco, getResources().getDrawable(R.drawable.wrongpasswordillustration), 500);
        AnimationHelpers.changeTextAnimated(titleLabel, getString(R.string.wrongPassword), getResources().getColor(R.color.redColor), 500);
        AnimationHelpers.changeTextAnimated(desLabel, getString(R.string.wrongPasswordDes), 0, 500);
    }
    
    void triggerPasswordFieldType() {
        // A null transformation shows the password as plain text; the flag flips afterwards so it
        // describes the new state.
        passwordTextField.setTransformationMethod(isPasswordFieldSecured ? null : new PasswordTransformationMethod());
        isPasswordFieldSecured = !isPasswordFieldSecured;
    }
    
    /// Actions
    void setOnClickListeners() {
        showPasswordBtn.setOnClickListener(view -> {
            // The visibility toggle happens at once, before the ad check, unlike the decode and
            // cancel buttons.
            triggerPasswordFieldType();
            AdsManager.shared(this).checkAndShowAd(this, () -> {
            });
        });
        // The decode and cancel actions run only from the ad check's callback.
        decodeBtn.setOnClickListener(view -> AdsManager.shared(this).checkAndShowAd(this, this::decodeBtnClicked));
        cancelBtn.setOnClickListener(view ->
                AdsManager.shared(this).checkAndShowAd(this, this::finishActivityAnimated));
    }
    
    /**
     * Int constants for decodingState; the field starts at PASSWORD_REQUIRED until
     * setupDecodingState or a callback changes it.
     */
    private static class DecodingState {
        
        static final int LOADING = 0;
        
        static final int PASSWORD_REQUIRED = 1;
        
        static final int SUCCESS = 2;
        
    }
}
