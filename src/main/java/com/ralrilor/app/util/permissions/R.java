package com.ralrilor.app.util.permissions;

public final class R {
    private R() { }

    public static final class string {
        public static final int app_name=2131427368;
        private string() { }
    }

    public static final class id {
        public static final int title=2131165586;
        private id() { }
    }
}
