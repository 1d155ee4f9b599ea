/*
 * Plain data holder for one video's id, title, file path, duration and size.
 */
package cn.talvozo.android.parent.hx.domain;

/**
 * 有关视频的实体类
 */
public class VideoEntity {
	public int ID;
	public String title;
	public String filePath;
	public int duration;
	public int size;
}
