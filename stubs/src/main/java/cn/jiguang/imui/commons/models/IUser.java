/*
 * Replacement for Aurora IMUI (cn.jiguang.imui): who sent a message.
 */
package cn.jiguang.imui.commons.models;

public interface IUser {
    String getId();

    String getDisplayName();

    String getAvatarFilePath();
}
