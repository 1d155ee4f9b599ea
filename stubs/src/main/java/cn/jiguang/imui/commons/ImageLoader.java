/*
 * Replacement for Aurora IMUI (cn.jiguang.imui): the app hands in how avatars, images and video covers load.
 */
package cn.jiguang.imui.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadAvatarImage(ImageView avatarImageView, String string);

    void loadImage(ImageView imageView, String string);

    void loadVideo(ImageView imageCover, String uri);
}
