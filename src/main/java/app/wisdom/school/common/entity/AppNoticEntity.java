/*
 * Reply listing notices, each with id, title, dept, time and url; there is no success field.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppNoticEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MessagelistBean> messagelist;

        /**
         * Returns the held list itself, so a caller's changes show here.
         */
        public List<MessagelistBean> getMessagelist() {
            return messagelist;
        }

        /**
         * Compared with AppNoticDetailEntity, an entry has dept where the detail has issuedept,
         * and a url but no content.
         */
        public static class MessagelistBean {
            private String id;
            private String title;
            private String dept;
            private String time;
            private String url;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDept() {
                return dept;
            }

            public String getTime() {
                return time;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
