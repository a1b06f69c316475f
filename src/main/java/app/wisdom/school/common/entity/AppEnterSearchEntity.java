/*
 * Reply listing leave requests: a success string and a DataBean whose askforleavelist holds one
 * entry per request. Each entry carries stuname, studentcode, learningclass and stuphone, then
 * masterteacher and empphone, leavetime and comebacktime, and a description. It also holds the
 * status both as text and as askforleavestatus_id, plus applyfor_id, applyfortype_id and
 * review_id. All values are strings with no setters, so times and ids stay as text for the caller
 * to parse.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppEnterSearchEntity {
    private String success;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AskforleavelistBean> askforleavelist;

        /**
         * Returned as held, not copied, so changes by the caller show in this reply.
         */
        public List<AskforleavelistBean> getAskforleavelist() {
            return askforleavelist;
        }

        public static class AskforleavelistBean {
            private String id;
            private String stuname;
            private String askforleavestatus;
            private String askforleavestatus_id;
            private String learningclass;
            private String studentcode;
            private String stuphone;
            private String masterteacher;
            private String empphone;
            private String leavetime;
            private String comebacktime;
            private String description;
            private String applyfor_id;
            private String applyfortype_id;
            private String review_id;

            public String getId() {
                return id;
            }

            public String getStuname() {
                return stuname;
            }

            /**
             * askforleavestatus and askforleavestatus_id are separate fields, so nothing here
             * keeps them in step.
             */
            public String getAskforleavestatus() {
                return askforleavestatus;
            }

            public String getAskforleavestatus_id() {
                return askforleavestatus_id;
            }

            public String getLearningclass() {
                return learningclass;
            }

            public String getStudentcode() {
                return studentcode;
            }

            public String getStuphone() {
                return stuphone;
            }

            public String getMasterteacher() {
                return masterteacher;
            }

            public String getEmpphone() {
                return empphone;
            }

            public String getLeavetime() {
                return leavetime;
            }

            public String getComebacktime() {
                return comebacktime;
            }

            public String getDescription() {
                return description;
            }

            public String getApplyfor_id() {
                return applyfor_id;
            }

            public String getApplyfortype_id() {
                return applyfortype_id;
            }

            public String getReview_id() {
                return review_id;
            }
        }
    }
}
