/*
 * An xUtils table row for one chat contact: who it is, their picture, and the latest message text
 * and time. Every column is a string, so time is kept as text, not as a number or date.
 */
package app.wisdom.school.common.dao;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A chat contact with the last message, shown in the parents list.
 */
@Table(name = "app_im_class")
public class AppImClassDao {

    /**
     * Generated by the database on insert; before that it holds 0.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "user_id")
    private String user_id;

    @Column(name = "name")
    private String name;

    @Column(name = "content")
    private String content;

    @Column(name = "time")
    private String time;

    @Column(name = "pic")
    private String pic;

    /**
     * Can be written but has no getter, so code outside this class never reads it back from this
     * object.
     */
    @Column(name = "remark_1")
    private String remark_1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRemark_1(String remark_1) {
        this.remark_1 = remark_1;
    }
}
