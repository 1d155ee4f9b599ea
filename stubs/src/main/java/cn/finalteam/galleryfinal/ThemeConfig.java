/*
 * Replacement for GalleryFinal's ThemeConfig: the picker's title bar colours and back icon.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    private final int titleBarBgColor;
    private final int titleBarTextColor;
    private final int titleBarIconColor;
    private final int iconBack;

    private ThemeConfig(Builder b) {
        titleBarBgColor = b.titleBarBgColor;
        titleBarTextColor = b.titleBarTextColor;
        titleBarIconColor = b.titleBarIconColor;
        iconBack = b.iconBack;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getTitleBarTextColor() {
        return titleBarTextColor;
    }

    public int getTitleBarIconColor() {
        return titleBarIconColor;
    }

    public int getIconBack() {
        return iconBack;
    }

    public static class Builder {
        /**
         * Unset values stay 0 here, a transparent colour and no icon, while GalleryFinal's builder
         * starts from its own default colours and back icon.
         */
        private int titleBarBgColor;
        private int titleBarTextColor;
        private int titleBarIconColor;
        private int iconBack;

        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public Builder setTitleBarTextColor(int color) {
            titleBarTextColor = color;
            return this;
        }

        public Builder setTitleBarIconColor(int color) {
            titleBarIconColor = color;
            return this;
        }

        public Builder setIconBack(int resId) {
            iconBack = resId;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
