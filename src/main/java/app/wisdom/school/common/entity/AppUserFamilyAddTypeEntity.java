/*
 * Holds a reply with success and message text and two option lists, family relations and career
 * statuses, where each entry is an item name and item value pair. The two entry types have the
 * same fields but are separate classes, so an entry from one list cannot be put into the other.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppUserFamilyAddTypeEntity {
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
        private List<FamilyrelationlistBean> familyrelationlist;
        private List<CareerstatuslistBean> careerstatuslist;

        /**
         * Each list getter returns its field directly, so either list can be null on its own.
         */
        public List<FamilyrelationlistBean> getFamilyrelationlist() {
            return familyrelationlist;
        }

        public List<CareerstatuslistBean> getCareerstatuslist() {
            return careerstatuslist;
        }

        public static class FamilyrelationlistBean {
            private String itemname;
            private String itemvalue;

            public String getItemname() {
                return itemname;
            }

            public String getItemvalue() {
                return itemvalue;
            }
        }

        public static class CareerstatuslistBean {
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
