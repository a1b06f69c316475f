/*
 * Reply to an upload: a success string, a message, and a DataBean with a title and a picture
 * string.
 */
package app.wisdom.school.common.entity;

public class AppImageUploadEntity {
    private String success;
    private String msg;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String picture;

        public String getTitle() {
            return title;
        }

        public String getPicture() {
            return picture;
        }
    }
}
