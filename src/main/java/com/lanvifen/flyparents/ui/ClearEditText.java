/*
 * EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text, and empties itself when the user lifts a finger over that icon. The icon comes from
 * the XML drawableRight or a default resource. It is shown or hidden by putting it in or taking it
 * out of the right slot, which onTouchEvent also checks to tell whether the icon is showing.
 */
package com.lanvifen.flyparents.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanvifen.flyparents.R;

public class ClearEditText extends EditText implements TextWatcher,View.OnFocusChangeListener {
	 private Drawable clearIcon;


	
	    public ClearEditText(Context context, AttributeSet attrs) {
	        this(context, attrs, android.R.attr.editTextStyle);
	    }
	
	    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片,
	        // 这里是从xml里面设置，你当然也可以直接使用默认图片
	        clearIcon = getCompoundDrawables()[2];
	        // Index 2 is the right slot, since compound drawables come in the order left, top,
	        // right, bottom.
	        if (clearIcon == null) {
	            clearIcon = getResources().getDrawable(R.drawable.delete_edit_content);
	        }
	        // setCompoundDrawables draws with the drawable's own bounds, so without this line the
	        // icon would have zero size.
	        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
	        //默认设置隐藏图标
	        setClearIconVisible(false);
	        //设置焦点改变的监听
	        setOnFocusChangeListener(this);
	        //设置输入框里面内容发生改变的监听
	        addTextChangedListener(this);
	    }
	
	
	    /**
	     *当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
	     */
	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
	        // Gaining focus shows the icon only for non-empty text, and losing focus always hides
	        // it.
	        if (hasFocus) {
	            setClearIconVisible(getText().length() > 0);
	        } else {
	            setClearIconVisible(false);
	        }
	    }
	
	    /**
	     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
	     */
	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        // The right slot is filled only while the icon is visible, so a hidden icon cannot be
	        // tapped.
	        if (getCompoundDrawables()[2] != null) {
	                // The hit test checks only x on ACTION_UP. With width 600, right padding 20
	                // and icon width 48, a tap clears the text when x is between 532 and 580.
	                boolean touchable = event.getAction() == MotionEvent.ACTION_UP
	                        && (event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()))
	                        && (event.getX() <(getWidth() - getPaddingRight()));
	                if (touchable) {
	                    this.setText("");
	                }
	        }
	        // The event still goes to EditText so cursor and focus handling keep working.
	        return super.onTouchEvent(event);
	    }
	
	    /**
	     * Replaces only the right drawable and keeps the other three as they are.
	     */
	    protected void setClearIconVisible(boolean visible) {
	        Drawable right = visible ? clearIcon : null;
	        setCompoundDrawables(getCompoundDrawables()[0],
	                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	    }
	
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	        // Clearing through the icon runs this with empty text, which hides the icon again.
	        setClearIconVisible(s.length() > 0);
	    }
	
	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
	                                  int after) {
	
	    }
	
	    @Override
	    public void afterTextChanged(Editable s) {
	
	    }
}
