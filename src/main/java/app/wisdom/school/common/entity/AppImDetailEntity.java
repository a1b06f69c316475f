/*
 * Reply listing message entries: a success string and a list of ParentslistBean, each with an id,
 * header, time, content and direct.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppImDetailEntity {
    private String success;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ParentslistBean> parentslist;

        /**
         * Returns the held list, not a copy.
         */
        public List<ParentslistBean> getParentslist() {
            return parentslist;
        }

        public static class ParentslistBean {
            private String id;
            private String header;
            private String time;
            private String content;
            /**
             * direct is a string, not a boolean or enum, so any check on it compares text.
             */
            private String direct;

            public String getId() {
                return id;
            }

            public String getHeader() {
                return header;
            }

            public String getTime() {
                return time;
            }

            public String getContent() {
                return content;
            }

            public String getDirect() {
                return direct;
            }
        }
    }
}
