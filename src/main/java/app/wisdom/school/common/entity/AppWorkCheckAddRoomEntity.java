/*
 * Holds a parsed reply whose data wraps one list of entries, each with an id and a name. With only
 * getters, values arrive through reflection, so each field name must match its JSON key exactly.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppWorkCheckAddRoomEntity {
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
         * The list sits one level below data, so a caller reads getData().getBuildingroomlist().
         */
        private List<BuildingroomlistBean> buildingroomlist;

        public List<BuildingroomlistBean> getBuildingroomlist() {
            return buildingroomlist;
        }

        public static class BuildingroomlistBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
