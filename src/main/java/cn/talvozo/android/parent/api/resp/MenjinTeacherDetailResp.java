/*
 * Holds one teacher under data as InfoBase: name, group, photo and a list of CardState cards, with
 * no id field.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.CardState;

import java.util.List;

/**
 * A teacher's door access data: cards and photo.
 */
public class MenjinTeacherDetailResp extends BaseResp {
    private InfoBase data;

    public InfoBase getData() {
        return data;
    }

    /**
     * Unlike the student detail, this type extends nothing and has no parents list.
     */
    public static class InfoBase {
        private String name;
        private String group;
        private String photo;
        private List<CardState> cards;

        public String getName() {
            return name;
        }

        public String getGroup() {
            return group;
        }

        public String getPhoto() {
            return photo;
        }

        /**
         * photo is the only settable field, so a new photo path can be stored on the held object.
         */
        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public List<CardState> getCards() {
            return cards;
        }
    }
}
