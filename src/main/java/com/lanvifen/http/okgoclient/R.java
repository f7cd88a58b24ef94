package com.lanvifen.http.okgoclient;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131820616;

        private string() {
        }
    }

}
