// Stand-in for LinkedME one-tap login (not served by any registry): hears a tap on a privacy link of the sign-in page.
package cc.lkme.linkaccount.callback;

import android.view.View;

public abstract class PrivacyClickListener {
    public abstract void onClick(View view, String name);
}
