/*
 * Reply listing parent contacts, each with id, name, content, time and pic, the same fields
 * AppImClassDao keeps as columns.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppMsgParentEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ParentslistBean> parentslist;

        /**
         * Returned as held, not copied, so callers that change it change this reply.
         */
        public List<ParentslistBean> getParentslist() {
            return parentslist;
        }

        /**
         * Unlike ParentslistBean in AppImDetailEntity, this one has name and pic but no header or
         * direct.
         */
        public static class ParentslistBean {
            private String id;
            private String name;
            private String content;
            private String time;
            private String pic;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
