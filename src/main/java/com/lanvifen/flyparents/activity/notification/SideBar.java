/*
 * A vertical letter index ("#", then A to Z) for a ListView. onDraw spaces the 27 letters evenly
 * down the view. onTouchEvent maps the touch height to one of those slots, shows that letter in
 * the hint TextView and scrolls the list to the matching section through the adapter's
 * SectionIndexer. When the touch ends, the hint is hidden one second later. setListView and
 * setTextView must be called before the first touch, because the touch code uses both references.
 */
package com.lanvifen.flyparents.activity.notification;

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
import com.lanvifen.flyparents.utils.UIUtilsKt;


@SuppressLint("ClickableViewAccessibility")
public class SideBar extends View {
    /**
     * The position in this array is the slot number that both drawing and touch handling use.
     */
    private String[] letters;
    private ListView listView;
    private TextView hintView;
    private SectionIndexer sectionIndexer = null;
    private int viewHeight = 0;
    /**
     * Runs the delayed hiding of the hint. Each new down or move clears any hide that is still
     * pending.
     */
    private Handler handler = new Handler();
    private int screenWidth;
    private int screenHeight;
    private static int textColor = Color.parseColor("#666666");

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLetters();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLetters();
    }

    /**
     * 初始化索引字母表
     */
    private void initLetters() {
        letters = new String[]{
                "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
                "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
                "Z"};
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        // The adapter must implement SectionIndexer or this cast fails. If no adapter is set yet,
        // null is stored and the touch handler looks it up again.
        sectionIndexer = (SectionIndexer) listView.getAdapter();
    }

    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int i = (int) event.getY();
        // A touch can arrive before the first draw has recorded the height, so the height is read
        // here when needed.
        if (viewHeight <= 0) {
            viewHeight = getHeight();
        }
        //此处按字母个数计算
        int idx = i / (viewHeight / letters.length);
        // A drag above or below the bar is clamped to the first or last letter.
        if (idx >= letters.length) {
            idx = letters.length - 1;
        } else if (idx < 0) {
            idx = 0;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Clears a pending hide so the hint stays visible while the finger is on the bar.
            handler.removeCallbacksAndMessages(null);
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("" + letters[idx]);
            if (sectionIndexer == null) {
                sectionIndexer = (SectionIndexer) listView.getAdapter();
            }
            // The letter's char, for example 'D', is passed as the section. A result of -1 leaves
            // the list where it is.
            int position = sectionIndexer.getPositionForSection(letters[idx]
                    .charAt(0));
            if (position == -1) {
                return true;
            } else {
                listView.setSelection(position);

            }
        } else {
            // Any other action, such as up or cancel, schedules the hint to be hidden one second
            // later.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    hintView.setVisibility(View.INVISIBLE);

                }
            }, 1000);

        }
        // The event is always consumed, so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        /**
         * 根据不同分辨率设置不同字体大小
         *
         */

        if (screenWidth > 720 && screenHeight > 1280) {
            paint.setTextSize(35);
        } else if (screenWidth > 640 && screenHeight > 960) {
            paint.setTextSize(25);
        } else if (screenWidth > 320 && screenWidth <= 640 && screenHeight <= 960
                && screenHeight > 480) {
            paint.setTextSize(15);
        } else {

            paint.setTextSize(20);

        }
        // The size actually used is 14dp converted to pixels, which replaces whatever the branches
        // above set.
        paint.setTextSize(UIUtilsKt.dip2px(getContext(), 14));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        paint.setFakeBoldText(true);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setAntiAlias(true);
        viewHeight = getHeight();
        for (int i = 0; i < letters.length; i++) {
            float xPos = getWidth() / 2;
            // Each baseline is at the bottom of its slot, using integer arithmetic. With a height
            // of 540, letter i sits at 20 × (i + 1), so "#" is at 20 and "Z" is at 540.
            float yPos = getHeight() / letters.length * i + getHeight() / letters.length;
            canvas.drawText(String.valueOf(letters[i]), xPos, yPos, paint);
        }
        super.onDraw(canvas);
    }

}
