/*
 * Holds a parsed reply whose data wraps a list of name and value pairs. Both halves of a pair are
 * kept as text.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppWorkCheckAddTimeEntity {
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
        private List<EnumerationlistBean> enumerationlist;

        public List<EnumerationlistBean> getEnumerationlist() {
            return enumerationlist;
        }

        /**
         * One choice: itemname is the label, itemvalue the text kept for it.
         */
        public static class EnumerationlistBean {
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
