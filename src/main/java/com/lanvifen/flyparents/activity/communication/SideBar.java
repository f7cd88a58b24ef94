/*
 * A vertical index strip that draws "#" and A–Z in evenly spaced rows and turns touches into list
 * jumps. A touch's y position picks a letter, which is shown in the attached TextView and passed
 * to the attached ListView's adapter, used as a SectionIndexer, to find the row to scroll to.
 * setListView and setTextView must both be called before the first touch, since onTouchEvent uses
 * both without checks. On release the letter popup is hidden after one second, unless a new touch
 * cancels that.
 */
package com.lanvifen.flyparents.activity.communication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanvifen.flyparents.utils.GetDisplayMetricsUtils;

/**
 * 右侧选择工具，侧边栏工具
 * 配合ListView使用，调用setListView方法
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class SideBar extends View {

    /**
     * Static, so every SideBar instance draws in this same grey.
     */
    private static int textColor = Color.parseColor("#666666");
    /**
     * 27 entries; this count sets both the drawn row height and the divisor used to map a touch to
     * a letter.
     */
    private String[] letters;

    private TextView textView;
    private ListView listView;
    /**
     * Stays null if the ListView had no adapter yet when setListView ran, and is fetched again on
     * the next touch.
     */
    private SectionIndexer sectionIndexer = null;

    /**
     * Refreshed on every draw; onTouchEvent only reads getHeight() itself when no draw has
     * happened yet.
     */
    private int sideBarHeight = 0;
    private int screenWidth;
    private int screenHeight;


    /**
     * Created with no looper argument, so it posts the delayed hide to the thread that built the
     * view.
     */
    private Handler handler = new Handler();

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLetters();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLetters();
    }

    private void initLetters() {
        this.letters = new String[]{"#", "A", "B", "C", "D", "E", "F",
                "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U",
                "V", "W", "X", "Y", "Z"};

    }

    /**
     * The adapter must implement SectionIndexer or the cast throws ClassCastException; a null
     * adapter is allowed and is looked up again on touch.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
        sectionIndexer = (SectionIndexer) listView.getAdapter();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result of super is ignored and true is always returned, so the view keeps getting
        // the MOVE and UP events after a DOWN.
        super.onTouchEvent(event);
        final int i = (int) event.getY();
        if (sideBarHeight <= 0){
            sideBarHeight = getHeight();
        }
        // Integer division, e.g. height 520 gives 19 px per row, so y = 45 maps to index 2, "B".
        int idx = i / (sideBarHeight / letters.length);
        // Clamps drags above the top or below the bottom edge to "#" or "Z".
        if (idx >= letters.length){
            idx = letters.length - 1;
        } else if (idx < 0){
            idx = 0;
        }
        final int idx1 = idx;
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Cancels any pending hide from an earlier release so the popup stays visible while
            // the finger is down.
            handler.removeCallbacksAndMessages(null);
            textView.setVisibility(VISIBLE);
            textView.setText("" + letters[idx1]);

            if (sectionIndexer == null) {
                sectionIndexer = (SectionIndexer) listView.getAdapter();
            }

            // The char is widened to an int, so "B" is passed as 66; the adapter must treat the
            // section argument as a character code.
            int position = sectionIndexer.getPositionForSection(letters[idx1].charAt(0));
            // -1 means no row for this letter, and the list is left where it is.
            if (position == -1) {
                return true;
            }
            listView.setSelection(position);

        } else {
            // Every other action, such as UP or CANCEL, schedules the popup to hide one second
            // later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textView.setVisibility(View.INVISIBLE);
                }
            }, 1000);

        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        // 根据屏幕分辨率进行选择
        if (this.screenWidth > 720 && this.screenHeight > 1280){
            paint.setTextSize(35);
        } else if (this.screenWidth > 640 && this.screenHeight > 960){
            paint.setTextSize(25);

        } else if (this.screenWidth <= 640 && this.screenWidth > 320 &&
                this.screenHeight <= 960 && this.screenHeight > 480 ){
            paint.setTextSize(15);

        } else {
            paint.setTextSize(20);
        }
        paint.setTextSize(GetDisplayMetricsUtils.dp2px(getContext(), 14));

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        paint.setFakeBoldText(true);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setAntiAlias(true);

        sideBarHeight = getHeight();

        for (int i = 0; i < letters.length; i++) {
            float xPos = getWidth()/2;
            // Baseline of row i is height/27*(i+1) in integer maths; for a height of 540 each row
            // is 20 px, so "#" sits at 20 and "Z" at 540.
            float yPos = (getHeight() / letters.length * i )+ getHeight()
                    / letters.length;
            canvas.drawText(String.valueOf(letters[i]), xPos, yPos,
                    paint);
        }

        super.onDraw(canvas);
    }
    /**
     * Stores the sizes read by onDraw's text size branches.
     */
    public void setScreenSize(int screenWidth, int screenHeight){
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
}
