// Stand-in for Highlight 1.8.0 (not served by any registry): the callbacks of a highlight.
package zhy.com.highlight.interfaces;

public interface HighLightInterface {
    interface OnClickCallback {
        void onClick();
    }
}
