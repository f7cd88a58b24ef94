// Stand-in for LinkedME one-tap login (not served by any registry): the operator token of a sign-in (never produced here).
package cc.lkme.linkaccount.callback;

public class TokenResult {
    private String operatorType;
    private String accessToken;
    private String gwAuth;

    public String getOperatorType() {
        return operatorType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getGwAuth() {
        return gwAuth;
    }
}
