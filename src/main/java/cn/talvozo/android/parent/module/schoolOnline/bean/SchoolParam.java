/*
 * Carries a child's and class's school settings: chat and talk flags, chat time limits and video
 * options.
 */
package cn.talvozo.android.parent.module.schoolOnline.bean;

import cn.talvozo.android.parent.entity.TimeLimit;

import java.util.List;

public class SchoolParam {

	public int chat_run = 0;
	public List<TimeLimit> chat_timelimit;
	public String childName;
	public String className;
	public int talk_run = 0;
	public int video_paytype;
	public boolean video_run;
	public int video_trylong;
}
