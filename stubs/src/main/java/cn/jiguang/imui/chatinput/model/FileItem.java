/*
 * Replacement for Aurora IMUI (cn.jiguang.imui): a chosen image or video file.
 */
package cn.jiguang.imui.chatinput.model;

public class FileItem {
    public enum Type { Image, Video }

    private final String filePath;
    private final Type type;

    public FileItem(String filePath, Type type) {
        this.filePath = filePath;
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public Type getType() {
        return type;
    }
}
