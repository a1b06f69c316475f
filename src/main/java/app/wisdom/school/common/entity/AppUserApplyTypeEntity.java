/*
 * Holds a reply with success and message text and a list of type options, each an item name and
 * item value pair.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppUserApplyTypeEntity {
    private String success;
    private String msg;
    private DataBean data;

    /**
     * Returns success as stored text, so callers compare the string rather than test a boolean.
     */
    public String isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ApplyfortypelistBean> applyfortypelist;

        public List<ApplyfortypelistBean> getApplyfortypelist() {
            return applyfortypelist;
        }

        public static class ApplyfortypelistBean {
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
