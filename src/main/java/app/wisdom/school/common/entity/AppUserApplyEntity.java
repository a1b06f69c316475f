/*
 * Holds data with a list of messages, each with id, title, time and summary strings. A caller goes
 * through getData, then getMessagelist, then reads each entry.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppUserApplyEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MessagelistBean> messagelist;

        /**
         * Returns the stored list unchanged, so an absent list comes back as null rather than
         * empty.
         */
        public List<MessagelistBean> getMessagelist() {
            return messagelist;
        }

        public static class MessagelistBean {
            private String id;
            private String title;
            private String time;
            private String summary;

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
        }
    }
}
