/*
 * Holds a parsed reply listing named groups of assessment items, each item carrying an id, a name
 * and a score. Every field is a String, including success and score, so callers compare or parse
 * the text themselves.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppWorkCheckAddItemEntity {
    private String success;
    private String msg;
    private List<DataBean> data;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * The items of this group, in the order the reply lists them.
         */
        private List<UsualassessitemlistBean> usualassessitemlist;

        public String getName() {
            return name;
        }

        public List<UsualassessitemlistBean> getUsualassessitemlist() {
            return usualassessitemlist;
        }

        public static class UsualassessitemlistBean {
            private String id;
            private String name;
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
