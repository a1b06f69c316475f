/*
 * Holds a parsed reply with two lists of assessed entries under data. Both lists use the same
 * ItemBean shape, so one adapter or loop can read either. Fields have no setters and are filled
 * reflectively from matching JSON keys.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppWorkCheckEntity {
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
        /**
         * Shares ItemBean with learningclasslist; either list may be null when its key is absent
         * from the reply.
         */
        private List<ItemBean> dormitorylist;
        private List<ItemBean> learningclasslist;

        public List<ItemBean> getDormitorylist() {
            return dormitorylist;
        }

        public List<ItemBean> getLearningclasslist() {
            return learningclasslist;
        }

        public static class ItemBean {
            private String id;
            private String name;
            /**
             * A category tag kept as text, together with a score that is also a String.
             */
            private String usualassesscategory;
            private String score;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUsualassesscategory() {
                return usualassesscategory;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
