// Stand-in for LinkedME one-tap login (not served by any registry): the outcome of getting a phone number (type 0) or a login token (type 1).
package cc.lkme.linkaccount.callback;

public interface TokenResultListener {
    void onSuccess(int resultType, TokenResult tokenResult, String originResult);

    void onFailed(int resultType, String info);
}
