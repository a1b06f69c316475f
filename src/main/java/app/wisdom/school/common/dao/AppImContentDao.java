/*
 * An xUtils table row for one chat message: the sender's id, name and picture, the text, its time
 * and which way it went. Rows are written through the setters and read back through the getters.
 */
package app.wisdom.school.common.dao;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One chat message; send_type is "send" for the user's own and "receive" for the other side's.
 */
@Table(name = "app_im_content")
public class AppImContentDao {

    /**
     * Generated by the database on insert; there is no accessor, so code outside this class never
     * reads it.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "user_id")
    private String user_id;

    @Column(name = "user_name")
    private String user_name;

    @Column(name = "pic")
    private String pic;

    @Column(name = "time")
    private String time;

    @Column(name = "content")
    private String content;

    @Column(name = "send_type")
    private String send_type;

    /**
     * user_id and user_name have setters but no getters, so they are stored but never read back
     * from this object.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }
}
