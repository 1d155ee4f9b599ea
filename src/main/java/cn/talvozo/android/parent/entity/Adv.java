package cn.talvozo.android.parent.entity;

/**
 * An ad: its picture (logo), its title (name) and the page it opens (link).
 */
public class Adv {
    public String name;
    public String logo;
    public String link;
}
