/*
 * Returns one student under data as MenjinChild. MenjinChild extends MenjinParent, so it inherits
 * id, name and photo and adds group, CardState cards and a MenjinParent list. These nested types
 * share names with those in MenjinStudentResp but are separate classes.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.CardState;

import java.util.List;

/**
 * A student's door access data: cards, photo and parents.
 */
public class MenjinStudentDetailResp extends BaseResp {
    private MenjinChild data;

    public MenjinChild getData() {
        return data;
    }

    public static class MenjinParent {
        private String id;
        private String name;
        private String photo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        /**
         * The only setter; on a MenjinChild it replaces the student's own photo, since the field
         * is inherited.
         */
        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    /**
     * The student; shown like a parent, with its group, cards and parents.
     */
    public static class MenjinChild extends MenjinParent {
        private String group;
        private List<CardState> cards;
        /**
         * Parents are plain MenjinParent objects, without group or cards.
         */
        private List<MenjinParent> parents;

        public String getGroup() {
            return group;
        }

        public List<CardState> getCards() {
            return cards;
        }

        public List<MenjinParent> getParents() {
            return parents;
        }
    }
}
