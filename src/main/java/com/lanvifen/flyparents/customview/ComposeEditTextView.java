/*
 * A composite input field that inflates an EditText with a clear icon, a show-password check box
 * and a send-code text button, then configures them from XML attributes or from setInputType.
 * Construction runs readAttributes, inflateViews and applyAttributes in that order, so styled
 * values sit in fields before the child views exist and are applied once they do. applyAttributes
 * ends in updateInputType, which picks the keyboard, filters and listeners for the current
 * inputType string. One shared TextWatcher does several jobs: it reformats phone numbers, wipes a
 * field tagged "login" on its first edit, shows or hides the icons by focus and content, and
 * notifies the TextChangeListener. For the code type, requestCode asks the CodeListener whether
 * sending is allowed, and startCountDown and stopCountDown drive a 60-second timer on the same
 * button.
 */
package com.lanvifen.flyparents.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.utils.MiscUtils;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.UIUtilsKt;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComposeEditTextView extends ConstraintLayout {

    private EditText editText;
    private CheckBox monitorCheckBox;
    private ImageView deleteImage;
    private LinearLayout container;
    private TextChangeListener changeListener;
    private CodeListener codeListener;
    private TextView codeTextView;
    /**
     * Kept so that setupInputListeners can remove the previous watcher before adding a new one;
     * without it, each setInputType call would stack another watcher on the EditText.
     */
    private TextWatcher inputWatcher;

    private static final String TYPE_ACC = "account";
    private static final String TYPE_PHONE = "phone";
    private static final String TYPE_CODE = "code";
    private static final String TYPE_PWD = "password";
    private static final String TEXT_PWD = "textPassword";
    private static final String TYPE_NUMBER = "number";
    private static final String TAG_LOGIN = "login";
    private static final String TAG_PWD = "password_visible";

    /**
     * Holds one of the TYPE_, TEXT_ or TAG_ strings; any other value takes the default branch of
     * updateInputType and behaves like a plain text field.
     */
    private String inputType;
    private String hintText;
    private int hintColor;
    private int textColor;
    private int maxLength;
    private int paddingLeft;
    private int inputMarginLeft;
    private int rightMargin;
    private int checkBoxMarginLeft;
    private float textSize;
    private String codeButtonText;
    private Drawable checkBoxDrawable, deleteIconDrawable, backgroundDrawable;

    /**
     * Written by the focus listener and read by the TextWatcher, so the clear and check box icons
     * only appear while the EditText has focus.
     */
    private boolean editFocused;
    private boolean enabledFlag;
    /**
     * Used by requestCode for the network check and the toast.
     */
    private Context context;

    /**
     * Each constructor sets the defaults before init, so readAttributes overrides inputType only
     * when the attribute is present.
     */
    public ComposeEditTextView(Context context) {
        super(context);
        this.editFocused = false;
        this.inputType = TYPE_ACC;
        this.enabledFlag = true;
        this.init(context, null);
    }

    public ComposeEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.editFocused = false;
        this.inputType = TYPE_ACC;
        this.enabledFlag = true;
        this.init(context, attrs);
    }

    public ComposeEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.editFocused = false;
        this.inputType = TYPE_ACC;
        this.enabledFlag = true;
        this.init(context, attrs);
    }

    /**
     * Attributes are read into fields first because the child views they configure do not exist
     * until inflateViews has run.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        readAttributes(context, attrs);
        inflateViews(context);
        applyAttributes();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With no AttributeSet, hint, drawables, margins, colors and sizes keep their Java
        // defaults of null or 0.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ComposeEditTextView);
        // Values are read by fixed numeric index, so each index must match the position of the
        // intended attribute in R.styleable.ComposeEditTextView.
        String typeAttr = typedArray.getString(8);
        // The null check keeps the constructor default "account" when the XML does not set a type.
        if (typeAttr != null) inputType = typeAttr;
        hintText = typedArray.getString(5);
        checkBoxDrawable = typedArray.getDrawable(9);
        inputMarginLeft = typedArray.getDimensionPixelOffset(12, UIUtilsKt.dip2px(context, 0));
        rightMargin = typedArray.getDimensionPixelOffset(11, UIUtilsKt.dip2px(context, 15));
        checkBoxMarginLeft = typedArray.getDimensionPixelOffset(10, UIUtilsKt.dip2px(context, 15));
        deleteIconDrawable = typedArray.getDrawable(0);
        backgroundDrawable = typedArray.getDrawable(1);
        // Read as a plain integer rather than a dimension; setPadding in applyAttributes uses it
        // directly as pixels.
        paddingLeft = typedArray.getInt(3, UIUtilsKt.dip2px(context, 0));
        textColor = typedArray.getColor(4, Color.parseColor("#333333"));
        hintColor = typedArray.getColor(6, Color.parseColor("#999999"));
        maxLength = typedArray.getInteger(2, 20);
        // A default of 0 means "keep the layout's text size"; applyAttributes only applies a
        // non-zero value.
        textSize = typedArray.getDimension(7, 0);
        // The TypedArray is recycled only after every value has been copied into fields.
        typedArray.recycle();
    }

    private void inflateViews(Context context) {
        // Passing this as root attaches the layout's children directly to this ConstraintLayout,
        // and the layout-param casts in applyAttributes depend on that.
        View view = LayoutInflater.from(context).inflate(R.layout.view_edit_input, this);
        editText = view.findViewById(R.id.et_input);
        monitorCheckBox = view.findViewById(R.id.check_monitor);
        deleteImage = view.findViewById(R.id.iv_del);
        container = view.findViewById(R.id.linearLayout);
        codeTextView = view.findViewById(R.id.tv_code);
        // The code button goes through requestCode, which checks the network and the CodeListener
        // before changing the button.
        codeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
    }

    private void applyAttributes() {
        editText.setHint(hintText);
        editText.setPadding(paddingLeft, 0, 0, 0);
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintColor);

        // The cast requires et_input to be a direct child of this ConstraintLayout; any other
        // parent in view_edit_input would throw ClassCastException.
        ConstraintLayout.LayoutParams inputLayoutParams = (LayoutParams) editText.getLayoutParams();
        inputLayoutParams.setMargins(inputMarginLeft, 0, 0, 0);
        editText.setLayoutParams(inputLayoutParams);

        // This replaces any filters set in XML. updateInputType runs afterwards, so the code
        // type's 6-character limit overrides this one.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        LinearLayout.LayoutParams checkBoxLayoutParams = (LinearLayout.LayoutParams) monitorCheckBox.getLayoutParams();
        checkBoxLayoutParams.setMargins(checkBoxMarginLeft, 0, 0, 0);
        monitorCheckBox.setLayoutParams(checkBoxLayoutParams);

        ConstraintLayout.LayoutParams containerLayoutParams = (LayoutParams) container.getLayoutParams();
        containerLayoutParams.setMargins(0, 0, rightMargin, 0);
        container.setLayoutParams(containerLayoutParams);

        if (checkBoxDrawable != null)
            monitorCheckBox.setButtonDrawable(checkBoxDrawable);

        if (deleteIconDrawable != null)
            deleteImage.setImageDrawable(deleteIconDrawable);

        // The drawable moves from the EditText to the whole composite, so it also spans the icons;
        // clearing the EditText's own background leaves only one background drawn.
        if (backgroundDrawable != null) {
            editText.setBackground(null);
            setBackground(backgroundDrawable);
        }

        // The PX unit is used because getDimension has already converted the value to pixels; the
        // default sp unit would scale it a second time.
        if (textSize != 0) editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // This runs last so that type-specific filters and listeners win over the generic settings
        // above.
        updateInputType();
    }

    /**
     * setInputType calls this again, and each call rebinds the listeners and replaces the watcher.
     * Phone and number share a numeric keyboard; only phone gets spacing, because the watcher
     * checks inputType.
     */
    private void updateInputType() {
        switch (inputType) {
            case TYPE_ACC:
                setupInputListeners(editText, deleteImage, null);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TYPE_PHONE:
                setupInputListeners(editText, deleteImage, null);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case TYPE_NUMBER:
                setupInputListeners(editText, deleteImage, null);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            // Shows the send-code button and limits input to 6 digits, replacing the maxLength
            // filter set in applyAttributes.
            case TYPE_CODE:
                codeTextView.setVisibility(View.VISIBLE);
                codeButtonText = "发送验证码";
                codeTextView.setText(codeButtonText);
                codeTextView.setTextColor(getResources().getColorStateList(R.color.selector_3fa2ff_to_803fa2ff));
                codeTextView.setEnabled(true);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                break;
            // TEXT_PWD and TYPE_PWD configure identically: the check box starts unchecked and the
            // text is masked.
            case TEXT_PWD:
                setupInputListeners(editText, deleteImage, monitorCheckBox);
                bindPasswordToggle(editText, monitorCheckBox);
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case TYPE_PWD:
                setupInputListeners(editText, deleteImage, monitorCheckBox);
                bindPasswordToggle(editText, monitorCheckBox);
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            // setChecked(true) runs before bindPasswordToggle, so no listener fires for it; the
            // visible transformation is then set directly instead.
            case TAG_PWD:
                setupInputListeners(editText, deleteImage, monitorCheckBox);
                monitorCheckBox.setChecked(true);
                bindPasswordToggle(editText, monitorCheckBox);
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                break;
            default:
                setupInputListeners(editText, deleteImage, null);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * For non-password types monitor is null, so only the clear icon is ever shown or hidden.
     * editFocused is reset because a rebind starts with no focus event seen.
     */
    private void setupInputListeners(EditText editText, ImageView deleteView, CheckBox monitor) {
        editFocused = false;
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        // Icons appear only when the field gains focus while already holding text, and are always
        // hidden when focus is lost.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editFocused = true;
                    if (MiscUtils.isNotEmpty(String.valueOf(editText.getText()))) {
                        deleteView.setVisibility(VISIBLE);
                        if (monitor != null) {
                            monitor.setVisibility(VISIBLE);
                        }
                    } else {
                        if (monitor != null) {
                            monitor.setVisibility(INVISIBLE);
                        }
                        deleteView.setVisibility(INVISIBLE);
                    }
                } else {
                    editFocused = false;
                    deleteView.setVisibility(INVISIBLE);
                    if (monitor != null) {
                        monitor.setVisibility(INVISIBLE);
                    }
                }
            }
        });

        final EditText input = editText;
        if (inputWatcher != null) {
            editText.removeTextChangedListener(inputWatcher);
        }
        inputWatcher = new TextWatcher() {
            // Captured on every change so that onTextChanged and afterTextChanged can compare
            // against the text before the edit.
            String preStr = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                preStr = String.valueOf(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A pre-filled field tagged "login" is wiped on its first edit. clearIfLogin
                // resets the tag, so the nested change caused by setText("") does not wipe it
                // again.
                if (!TextUtils.isEmpty(preStr)) {
                    clearIfLogin(input);
                }
                // formatPhone may call setText, which re-enters this watcher; on that second pass
                // the text is already formatted, so it stops.
                if (TYPE_PHONE.equals(inputType)) {
                    formatPhone(input, s, start, before);
                }
                if (changeListener != null) {
                    changeListener.onInputChanged(ComposeEditTextView.this);
                }
                // Icon visibility follows the new text, but only while focused; otherwise both
                // icons stay hidden.
                if (editFocused) {
                    if (MiscUtils.isEmpty(String.valueOf(s))) {
                        deleteView.setVisibility(INVISIBLE);
                        if (monitor != null) {
                            monitor.setVisibility(INVISIBLE);
                        }
                    } else {
                        deleteView.setVisibility(VISIBLE);
                        if (monitor != null) {
                            monitor.setVisibility(VISIBLE);
                        }
                    }
                } else {
                    deleteView.setVisibility(INVISIBLE);
                    if (monitor != null) {
                        monitor.setVisibility(INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = input.getText().toString();
                // Removes a trailing separator left by a deletion. For example, deleting the last
                // digit of "138 1" gives "138 ", which formatPhone leaves unchanged; this branch
                // sets "138" and moves the cursor to the end.
                if (!TextUtils.isEmpty(content) && !content.equals(preStr) && TYPE_PHONE.equals(inputType)) {
                    if (content.endsWith(" ")) {
                        String newStr = content.substring(0, content.length() - 1);
                        input.setText(newStr);
                        input.setSelection(input.getText().length());
                    }
                }
            }
        };
        editText.addTextChangedListener(inputWatcher);
    }

    // Formats the phone number as "xxx xxxx xxxx" and keeps the cursor position consistent
    private void formatPhone(EditText input, CharSequence s, int start, int before) {
        StringBuilder builder = new StringBuilder();
        // The number is rebuilt from scratch: spaces are kept only at indexes 3 and 8, and when
        // the builder reaches 4 or 9 characters without ending in a space, a space is inserted
        // before the last character.
        for (int i = 0; i < s.length(); i++) {
            if (i != 3 && i != 8 && s.charAt(i) == ' ') continue;
            builder.append(s.charAt(i));
            if (builder.length() == 4 || builder.length() == 9) {
                if (builder.charAt(builder.length() - 1) != ' ') {
                    builder.insert(builder.length() - 1, ' ');
                }
            }
        }
        // The text is only rewritten when it differs, which keeps the re-entrant setText from
        // looping.
        if (!builder.toString().equals(s.toString())) {
            // Worked example: typing '1' after "138" gives s="1381", start=3, before=0. The
            // builder becomes "138 1", charAt(3) is a space, so index goes from 4 to 5, placing
            // the cursor after the new digit.
            int index = start + 1;
            if (builder.charAt(start) == ' ') {
                if (before == 0) {
                    index++;
                } else {
                    index--;
                }
            } else if (before == 1) {
                index--;
            }
            input.setText(builder.toString());
            input.setSelection(index);
        }
    }

    /**
     * The "login" tag marks a pre-filled value. Clearing both the text and the tag means this
     * happens at most once per tagging.
     */
    private void clearIfLogin(EditText input) {
        Object tag = input.getTag();
        if (TAG_LOGIN.equals(tag)) {
            input.setText("");
            input.setTag("");
        }
    }


    public void setChangeListener(TextChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private void bindPasswordToggle(EditText input, CheckBox monitor) {
        // Toggling visibility of a pre-filled login value wipes it first. The selection is moved
        // to the end so the cursor stays after the text when the transformation changes.
        monitor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                clearIfLogin(input);
                if (isChecked) {
                    input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (MiscUtils.isNotEmpty(String.valueOf(input.getText()))) {
                    input.setSelection(input.getText().length());
                }
            }
        });
    }

    public void setInputType(String inputType) {
        // Null or empty values are ignored; any other string reconfigures the field immediately.
        if (inputType != null && !inputType.equals("")) {
            this.inputType = inputType;
            updateInputType();
        }
    }

    public void setText(String content) {
        if (content != null) {
            // Goes through the TextWatcher, so phone formatting, login clearing and the change
            // listener all apply to text set here.
            editText.setText(content);
        }
    }

    public String getText() {
        // Returns trimmed text, so leading and trailing spaces are dropped while inner phone
        // separators remain.
        return editText != null ? editText.getText().toString().trim() : "";
    }

    public void setHint(String content) {
        this.editText.setHint(content);
    }

    public String getTextNoSpace() {
        // Strips all spaces, e.g. "138 1234 5678" becomes "13812345678".
        return editText != null ? editText.getText().toString().trim().replace(" ", "") : "";
    }

    public void setAlphaNumFilter() {
        // The whole source is scanned, so one disallowed character rejects the entire insertion;
        // for example, pasting "ab-c" inserts nothing.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern p = Pattern.compile("[^a-zA-Z0-9]");
                Matcher m = p.matcher(source);
                if (m.find()) {
                    return "";
                } else {
                    return source;
                }
            }
        };
        // This replaces every existing filter, including the code type's 6-character limit, with
        // maxLength.
        InputFilter[] filters = {filter, new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(filters);
    }

    /**
     * Read by MaxNumFilter on every edit, so a change through setMaxNumber applies to the next
     * edit.
     */
    private int filterMaxNumber = 10;

    public void setMaxNumber(int num) {
        this.filterMaxNumber = num;
    }

    // Limits the input to filterMaxNumber chars without splitting a surrogate pair
    private class MaxNumFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // resultLength is the room left after the replaced range is removed. With a limit of
            // 10, 8 existing characters and a pure insertion, 2 remain, so inserting "abc" keeps
            // "ab".
            int resultLength = filterMaxNumber - (dest.length() - (dend - dstart));
            if (resultLength <= 0) {
                return "";
            } else if (resultLength >= end - start) {
                // Returning null tells the framework to accept the source unchanged.
                return null;
            } else {
                int newEnd = resultLength + start;
                // If the cut would fall after a high surrogate, the pair is dropped. With 1 slot
                // left and an emoji as the first character, newEnd drops back to start and nothing
                // is inserted.
                if (Character.isHighSurrogate(source.charAt(newEnd - 1))) {
                    if (--newEnd == start) {
                        return "";
                    }
                }
                return source.subSequence(start, newEnd);
            }
        }
    }

    InputFilter lengthLimitFilter = new MaxNumFilter();

    /**
     * Called on every text change, after any phone formatting has been applied.
     */
    public interface TextChangeListener {
        void onInputChanged(ComposeEditTextView comView);
    }

    /**
     * Runs for 60 s with 1 s ticks, showing whole seconds left (rounded down). onFinish stores the
     * new label in codeButtonText, so a later stopCountDown restores that label.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String text = String.format(Locale.getDefault(), "%ds后重新发送", millisUntilFinished / 1000);
            codeTextView.setText(text);
        }

        @Override
        public void onFinish() {
            codeTextView.setEnabled(true);
            codeButtonText = "重新发送";
            codeTextView.setText(codeButtonText);
            codeTextView.setTextColor(getResources().getColorStateList(R.color.selector_3fa2ff_to_803fa2ff));
        }
    };

    public void requestCode() {
        // Without a network, a toast is shown and the button is left untouched.
        if (!NetUtil.checkNetWork(context)) {
            ToastUtil.getInstance().show(context, R.string.no_net_hint, true);
            return;
        }
        // Only changes the button's label and color when the listener allows sending; the
        // countdown starts only through startCountDown.
        if (codeListener != null && codeListener.canSend()) {
            codeTextView.setText("发送中...");
            codeTextView.setTextColor(Color.parseColor("#47555F"));
        }
    }

    public void startCountDown() {
        // Disabling the button blocks further requestCode clicks while the timer runs.
        codeTextView.setEnabled(false);
        codeTextView.setTextColor(Color.parseColor("#47555F"));
        countDownTimer.start();
    }

    public void stopCountDown() {
        // Cancels the timer and restores the last stored label, which is either the initial label
        // or the one set by onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (codeTextView != null) {
            codeTextView.setEnabled(true);
            codeTextView.setText(codeButtonText);
            codeTextView.setTextColor(getResources().getColorStateList(R.color.selector_3fa2ff_to_803fa2ff));
        }
    }

    public void setCodeListener(CodeListener codeListener) {
        this.codeListener = codeListener;
    }

    public interface CodeListener {
        /**
         * Returning false, or having no listener set, leaves the button unchanged.
         */
        boolean canSend();
    }
}
