package cn.talvozo.android.parent.event;

/**
 * 视频内容播放时候，UI隐藏与否，置顶
 */
public class VideoPlayerClickedEvent {
}
