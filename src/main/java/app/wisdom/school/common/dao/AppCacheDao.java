/*
 * An xUtils table row that stores a reply's text under an item id and a service code; the row id
 * is generated by the database on insert.
 */
package app.wisdom.school.common.dao;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A cached server reply, keyed by item id and service code.
 */
@Table(name = "app_cache")
public class AppCacheDao {

    /**
     * Holds 0 until the row is saved, since the database assigns it.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "item_id")
    private String item_id;

    @Column(name = "servicecode")
    private String servicecode;

    @Column(name = "content")
    private String content;

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setServicecode(String servicecode) {
        this.servicecode = servicecode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
