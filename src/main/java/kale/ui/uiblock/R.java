package kale.ui.uiblock;

public final class R {

    public static final class id {
        public static final int item_type = 2131492870;
    }
}
