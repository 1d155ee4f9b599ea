/*
 * Holds a discover post's texts, counters and media paths, with the nested MediasBean wrapping
 * each path. Only praiseCnt can change after creation, through its setter; hitCnt and commentCnt
 * stay as first set.
 */
package cn.talvozo.android.parent.api.entity;

import java.util.List;

/**
 * A discover content (article, picture or video post).
 */
public class DiscoverContent {
    private String id;
    private String name;
    private String author;
    private String info;
    private String createdStr;
    private String shareUrl;
    private boolean img;
    private int hitCnt;
    private int praiseCnt;
    private int commentCnt;
    /**
     * Each entry carries only a path, read as getMedias().get(i).getPath(); the getter returns
     * this list itself, not a copy.
     */
    private List<MediasBean> medias;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getInfo() {
        return info;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isImg() {
        return img;
    }

    public int getHitCnt() {
        return hitCnt;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public List<MediasBean> getMedias() {
        return medias;
    }

    /**
     * Static, so a MediasBean is created without an enclosing DiscoverContent.
     */
    public static class MediasBean {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
