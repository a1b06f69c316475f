/*
 * Holds a reply with success and message text and one assessment detail: title, class, item,
 * assessor ids and score. It also holds a list of items, each with an id, a name and a score.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppUserClassExamDetailEntity {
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
        private String learningclass;
        /**
         * This single item text sits beside the item list below, and the class does not link the
         * two, so matching by id or name is left to the caller.
         */
        private String usualassessitem;
        private String assessorids;
        private String assessscore;
        private List<UsualassessitemlistBean> usualassessitemlist;

        public String getTitle() {
            return title;
        }

        public String getLearningclass() {
            return learningclass;
        }

        public String getUsualassessitem() {
            return usualassessitem;
        }

        public String getAssessorids() {
            return assessorids;
        }

        public String getAssessscore() {
            return assessscore;
        }

        public List<UsualassessitemlistBean> getUsualassessitemlist() {
            return usualassessitemlist;
        }

        public static class UsualassessitemlistBean {
            private String id;
            private String name;
            /**
             * Item scores stay strings; nothing here parses them.
             */
            private String score;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
