/*
 * Wraps an Ablum as a section-list entry. The two-argument form makes a header that still carries
 * its Ablum.
 */
package cn.talvozo.android.parent.api.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class AblumWrapper extends SectionEntity<Ablum> {
    public AblumWrapper(boolean isHeader, Ablum t) {
        super(isHeader, null);
        this.t = t;
    }

    public AblumWrapper(Ablum ablum) {
        super(ablum);
    }
}
