/*
 * Extends the common error envelope with a student's card numbers, the student's photo, a checked
 * flag for that photo and the parents' photos; a list stays null when the reply omits it.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.ParentPhoto;

import java.util.List;

/**
 * A student's cards and the photos used by door access.
 */
public class CardDetailResp extends BaseResp {
    private List<String> cards;
    private String studentPhoto;
    /**
     * A primitive boolean, so a missing key reads as false.
     */
    private boolean studentPhotoChecked;
    private List<ParentPhoto> parentPhotos;

    public List<String> getCards() {
        return cards;
    }

    public String getStudentPhoto() {
        return studentPhoto;
    }

    public boolean isStudentPhotoChecked() {
        return studentPhotoChecked;
    }

    public List<ParentPhoto> getParentPhotos() {
        return parentPhotos;
    }
}
