package net.lantavik.android.preference;

public final class R {
    public static final class layout {
        public static final int slider_preference_dialog = 0x7f030003;
    }
    public static final class id {
        public static final int slider_preference_seekbar = 0x7f05000d;
        public static final int slider_preference_layout = 0x7f05000c;
    }
    public static final class styleable {
        public static final int[] SliderPreference = {
            0x010101e9
        };
        public static final int SliderPreference_android_summary = 0;
    }
}
