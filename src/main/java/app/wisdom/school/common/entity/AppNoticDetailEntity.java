/*
 * Reply with one notice's detail: a success string, a message, and a DataBean with title,
 * issuedept, time and content.
 */
package app.wisdom.school.common.entity;

public class AppNoticDetailEntity {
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
        private String issuedept;
        private String time;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getIssuedept() {
            return issuedept;
        }

        public String getTime() {
            return time;
        }

        /**
         * content is returned exactly as held; nothing here strips or formats it.
         */
        public String getContent() {
            return content;
        }
    }
}
