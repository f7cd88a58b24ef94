// Stand-in for LinkedME one-tap login (not served by any registry): no operator sign-in service is reachable, so getting a phone
// number or a login token always fails, reported to the listener on the main thread with a JSON
// result; the other calls are accepted.
package cc.lkme.linkaccount;

import android.os.Handler;
import android.os.Looper;

import cc.lkme.linkaccount.callback.TokenResultListener;

public class LinkAccount {
    public static final int PRE_LOGIN = 0;
    public static final int LOGIN = 1;

    private static final LinkAccount INSTANCE = new LinkAccount();
    private static final String NOT_AVAILABLE = "{\"resultCode\":\"-1\",\"msg\":\"one-tap login is not available\"}";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TokenResultListener tokenResultListener;

    public static LinkAccount getInstance() {
        return INSTANCE;
    }

    public void setTokenResultListener(TokenResultListener listener) {
        tokenResultListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void useDefaultAuthActivity(boolean useDefault) {
    }

    public void preLogin(int timeout) {
        fail(PRE_LOGIN);
    }

    public void getLoginToken(int timeout) {
        fail(LOGIN);
    }

    public void quitAuthActivity() {
    }

    public void closeLoadingView() {
    }

    private void fail(final int resultType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tokenResultListener != null) tokenResultListener.onFailed(resultType, NOT_AVAILABLE);
            }
        });
    }
}
