/*
 * Holds a reply with success and message text and a list of assess type options, each an item name
 * and item value pair read through getters.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppUserPerFormanceTypeEntity {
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
        private List<AssesstypeBean> assesstype;

        /**
         * Returns the stored list as it is, so callers should guard against null.
         */
        public List<AssesstypeBean> getAssesstype() {
            return assesstype;
        }

        public static class AssesstypeBean {
            private String itemname;
            private String itemvalue;

            public String getItemname() {
                return itemname;
            }

            public String getItemvalue() {
                return itemvalue;
            }
        }
    }
}
