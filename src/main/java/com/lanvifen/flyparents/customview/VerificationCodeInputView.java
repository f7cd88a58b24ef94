/*
 * Shows a row of one-character EditText cells for typing a code and reports the joined code once
 * every cell holds a character. The constructors read the styled attributes and build every cell
 * in one pass, so the cell count and styling are fixed from then on. One shared text watcher moves
 * focus to the first empty cell and checks for completion after each non-empty edit. One shared
 * key listener clears the last filled cell when delete is pressed. onMeasure sizes the row from
 * the first cell, and onLayout places the cells left to right using the margins.
 */
package com.lanvifen.flyparents.customview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.utils.Logger;

public class VerificationCodeInputView extends ViewGroup {

    private final String TAG = this.getClass().toString();
    /**
     * Default number of boxes.
     */
    private int itemCount = 4;

    /**
     * Cell size in pixels, used directly as each cell's layout width and height. Both stay 0
     * unless the matching attributes are set.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * These initial 14s are always overwritten by initAttributes, whose attribute default is 0.
     */
    private int marginHorizontal = 14;
    private int marginVertical = 14;
    /**
     * The attribute is expected to be number, password, text or phone. It is null when the
     * attribute is absent, and then no input-type branch in initCells matches.
     */
    private String inputType = "number";
    private int textColor;
    private float textSize;
    private float borderWidth;
    private float cornerRadius;
    private int normalBorderColor;
    private int focusedBorderColor;
    private int cursorDrawableId;

    /**
     * Custom backgrounds for the normal and the focused state of a box.
     */

    private Drawable backgroundDrawable = null;
    private Drawable focusedBackgroundDrawable = null;

    /**
     * Set through setOnCompleteListener. While it is null, completion is never reported.
     */
    private OnCompleteListener completeListener;
    private PasteListener pasteListener;

    public interface OnCompleteListener {
        void onComplete(String code);
    }


    /**
     * Gets the whole primary clip plus the cell count when a cell's paste menu item is chosen.
     * After that, the cell still runs its own one-character paste.
     */
    public interface PasteListener {
        void onPaste(ClipData data, int itemCount);
    }



    public VerificationCodeInputView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }


    public VerificationCodeInputView(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        // The integer arguments below are indices into R.styleable.VerificationCodeInputView, so
        // reordering that styleable shifts them. A view made in code, with null attrs, takes the
        // defaults given here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.VerificationCodeInputView);
        // The count is read here, once, before initCells builds exactly this many cells. No setter
        // changes it later.
        itemCount = typedArray.getInteger(0, 4);
        itemWidth = (int) typedArray.getDimension(7, itemWidth);
        itemHeight = (int) typedArray.getDimension(3, itemHeight);
        marginHorizontal = (int) typedArray.getDimension(4, 0);
        marginVertical = (int) typedArray.getDimension(6, 0);
        inputType = typedArray.getString(9);
        textColor = typedArray.getColor(11, Color.BLACK);
        // A plain float with no unit conversion; setTextSize treats it as sp, so the default gives
        // 13sp.
        textSize = typedArray.getFloat(12, 13);
        backgroundDrawable =typedArray.getDrawable(2);
        focusedBackgroundDrawable = typedArray.getDrawable(1);
        // custom border color/size
        normalBorderColor = typedArray.getColor(13, ContextCompat.getColor(context, R.color.color_47555f));
        focusedBorderColor = typedArray.getColor(15, ContextCompat.getColor(context, R.color.color_b5bec4));
        cursorDrawableId = typedArray.getResourceId(8, R.drawable.shape_verification_cursor);

        // getDimension returns the default unchanged, so 3 and 10 are raw pixel values.
        borderWidth = typedArray.getDimension(14, 3);
        cornerRadius = typedArray.getDimension(16, 10);
        // initCells reads only fields set above, so it can run before the TypedArray is recycled.
        initCells();
        typedArray.recycle();
    }

    private void initCells() {
        EditText.OnKeyListener keyListener = new EditText.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_DOWN counts, so each press clears at most one cell. This clears the
                // last filled cell no matter which cell has focus.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    deletePreviousCell();
                }
                // Returning false lets the focused cell also handle the delete key in its usual
                // way.
                return false;
            }
        };

        TextWatcher textListener = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying a cell, as clearCode and deletePreviousCell do, leaves focus and the
                // listener alone.
                if (editable.length() > 0) {
                    focusFirstEmptyCell();
                    notifyIfComplete();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        };

        for (int i = 0; i < itemCount; i++) {
            EditTextCustom cell = new EditTextCustom(getContext()) {
                @Override
                public boolean onTextContextMenuItem(int id) {
                    // The paste listener sees the full clip. super then pastes into this cell,
                    // where the one-character filter trims it.
                    if (id == android.R.id.paste) {
                        ClipboardManager clipboard = (ClipboardManager) getContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard != null) {
                            ClipData clip = clipboard.getPrimaryClip();
                            if (clip != null && pasteListener != null) {
                                pasteListener.onPaste(clip, itemCount);
                            }
                        }
                    }
                    return super.onTextContextMenuItem(id);
                }
            };
            // Custom drawables are used only when both are given. These same two Drawable objects
            // go to every cell. Otherwise each cell gets the border colors, corner radius and
            // border width.
            if(backgroundDrawable != null && focusedBackgroundDrawable != null){
                cell.setHasCustomBG(true);
                cell.setBackgroundDrawables(backgroundDrawable, focusedBackgroundDrawable);
            } else {
                cell.setHasCustomBG(false);
                cell.setBorderStyle(normalBorderColor,focusedBorderColor,cornerRadius,borderWidth);
            }
            // measureChild in onMeasure reads this width and height. onLayout ignores these
            // margins and gravity and applies the view's own margin fields.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
            params.gravity = Gravity.CENTER;
            cell.setCursor(cursorDrawableId);
            cell.setTextColor(textColor);
            cell.setTypeface(Typeface.DEFAULT_BOLD);
            cell.setLayoutParams(params);
            cell.setGravity(Gravity.CENTER);
            // Caps each cell at one character, both for typing and for setText. deletePreviousCell
            // and notifyIfComplete depend on this cap.
            cell.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
            // Each id equals the cell's index, from 0 to itemCount - 1.
            cell.setId(i);
            cell.setTextSize(textSize);
            cell.setOnKeyListener(keyListener);
            cell.addTextChangedListener(textListener);
            // The literal comes first, so a null inputType matches nothing and the cell keeps its
            // default input type.
            if ("number".equals(inputType)) {
                cell.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if ("password".equals(inputType)) {
                cell.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                cell.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if ("text".equals(inputType)) {
                cell.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if ("phone".equals(inputType)) {
                cell.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            // Child index i is cell i, and every getChildAt(i) cast to EditText relies on this.
            addView(cell, i);
        }
    }

    /**
     * Scans from the left. If every cell is full, focus stays where it is, for example on the last
     * cell just filled.
     */
    private void focusFirstEmptyCell() {
        for (int i = 0; i < itemCount; ++i) {
            EditText cell = (EditText) getChildAt(i);
            if (cell.getText().length() < 1) {
                cell.requestFocus();
                return;
            }
        }
    }

    /**
     * Joins the cells left to right and stops at the first empty one. For example, cells
     * "1","2","3","4" report "1234", while "1","","3","4" reports nothing. This runs after every
     * non-empty edit, so editing a cell of an already full row reports the code again.
     */
    private void notifyIfComplete() {
        boolean complete = true;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < itemCount; ++i) {
            String text = ((EditText) getChildAt(i)).getText().toString();
            if (text.length() == 0) {
                complete = false;
                break;
            }
            code.append(text);
        }

        if (complete && completeListener != null) {
            completeListener.onComplete(code.toString());
        }
    }

    /**
     * Scans from the right for the last cell that holds a character. For example, "1","2","",""
     * clears the "2" and focuses cell 1. If every cell is empty, nothing changes.
     */
    private void deletePreviousCell() {
        for (int i = itemCount - 1; i >= 0; --i) {
            EditText cell = (EditText) getChildAt(i);
            if(cell == null) { continue; }
            if (cell.getText().length() == 1) {
                cell.requestFocus();
                cell.setSelection(0);
                cell.setText("");
                break;
            }
        }
    }

    /**
     * code must hold at least itemCount characters, and any extra characters are ignored. Each
     * setText fires the text watcher, so the completion listener may fire inside this loop once
     * every cell holds a character.
     */
    public void setCode(CharSequence code) {
        for (int i = 0; i < itemCount; i++) {
            ((EditText) getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
    }

    /**
     * Enables or disables every cell without calling super.
     */
    @Override
    public void setEnabled(boolean enable) {
        for (int i = 0; i < itemCount; i++) {
            getChildAt(i).setEnabled(enable);
        }
    }

    /**
     * Children inflated from XML get LinearLayout.LayoutParams, matching the cells built in
     * initCells.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * Every cell is measured with its own fixed layout size, and then the row size comes from cell
     * 0 alone. For example, with 4 cells 40 px wide and 50 px tall and both margins 14, the row
     * wants (40 + 14) × 4 + 14 = 230 by 50 + 2 × 14 = 78. resolveSize then fits these to the
     * parent's specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.d(TAG, "onMeasure");
        for (int i = 0; i < itemCount; ++i) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        if (itemCount > 0) {
            View child = getChildAt(0);
            // Despite the names, these hold the measured pixel size of cell 0, not measure specs.
            int childHeightMeasureSpec = child.getMeasuredHeight();
            int childWidthMeasureSpec = child.getMeasuredWidth();
            int childHeight = childHeightMeasureSpec + marginVertical * 2;
            int widthMeasureSizeNeeded = (childWidthMeasureSpec + marginHorizontal) * itemCount + marginHorizontal;
            widthMeasureSizeNeeded = resolveSize(widthMeasureSizeNeeded, widthMeasureSpec);
            childHeight = resolveSize(childHeight, heightMeasureSpec);
            setMeasuredDimension(widthMeasureSizeNeeded, childHeight);
        }
    }

    /**
     * Cell i starts at x = (width + marginHorizontal) × i, with no leading margin. For example,
     * width 40 and margin 14 put cell 2 from 108 to 148. Every cell sits marginVertical below the
     * top and is made visible on each pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.d(TAG, "onLayout");
        for (int i = 0; i < itemCount; ++i) {
            View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int cl = (childWidth + marginHorizontal) * i;
            int ct = marginVertical;
            int cr = cl + childWidth;
            int cb = ct + childHeight;
            child.layout(cl, ct, cr, cb);
        }
    }

    public void setOnCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }


    public void setPasteListener(PasteListener pasteListener) {
        this.pasteListener = pasteListener;
    }

    /**
     * Empty text makes the watcher do nothing, so focus is set here explicitly to cell 0. This
     * needs at least one cell.
     */
    public void clearCode() {
        for (int i = itemCount - 1; i >= 0; --i) {
            ((EditText) getChildAt(i)).setText("");
        }
        getChildAt(0).requestFocus();
    }

}
