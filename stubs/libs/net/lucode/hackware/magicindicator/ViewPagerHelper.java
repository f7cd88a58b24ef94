// Stand-in for MagicIndicator (not served by any registry): forwards a ViewPager's page events to a MagicIndicator.
package net.lucode.hackware.magicindicator;

public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, androidx.viewpager.widget.ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // Unlike MagicIndicator's own bind, which only registers the listener, this stub also
        // passes the pager's current item to onPageSelected straight away.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }

    public static void bind(final MagicIndicator magicIndicator, android.support.v4.view.ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // This stub also reports the pager's current item to onPageSelected at once, which
        // MagicIndicator's own bind does not do.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
