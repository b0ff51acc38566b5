package androidx.test.core;

public final class R {

    public static final class id {
        public static final int view_tree_lifecycle_owner = 2131362446;

        private id() {
        }
    }

    public static final class style {
        public static final int WhiteBackgroundDialogTheme = 2132017944;
        public static final int WhiteBackgroundTheme = 2132017945;

        private style() {
        }
    }

    private R() {
    }
}
