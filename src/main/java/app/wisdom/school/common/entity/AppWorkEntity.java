/*
 * Holds a parsed list of messages, each with id, title, time, summary, status and appname, all as
 * text. Unlike the other replies it has no success or msg field, so only data can be read.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppWorkEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply has no messagelist key.
         */
        private List<MessagelistBean> messagelist;

        public List<MessagelistBean> getMessagelist() {
            return messagelist;
        }

        public static class MessagelistBean {
            private String id;
            private String title;
            private String time;
            private String summary;
            private String status;
            private String appname;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }

            public String getSummary() {
                return summary;
            }

            public String getStatus() {
                return status;
            }

            public String getAppname() {
                return appname;
            }
        }
    }
}
