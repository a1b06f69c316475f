/*
 * Holds data with a list of family members. Each member has an id, name, relation, status, phone,
 * address, organization and birth year, month and day as strings, plus an isstay number. Every
 * value is read through a getter, and no method here sets any of them.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppUserFamilyEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<FamilymemberlistBean> familymemberlist;

        public List<FamilymemberlistBean> getFamilymemberlist() {
            return familymemberlist;
        }

        public static class FamilymemberlistBean {
            private String id;
            private String name;
            private String relation;
            private String status;
            private String tel;
            private String address;
            private String organization;
            /**
             * The birth date is split across three strings; joining them into one date is up to
             * the caller, and any of the three may be null.
             */
            private String birthyear;
            private String birthmonth;
            private String birthday;
            /**
             * An int, so it reads 0 rather than null when it was not filled.
             */
            private int isstay;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getRelation() {
                return relation;
            }

            public String getStatus() {
                return status;
            }

            public String getTel() {
                return tel;
            }

            public String getAddress() {
                return address;
            }

            public String getOrganization() {
                return organization;
            }

            public String getBirthyear() {
                return birthyear;
            }

            public String getBirthmonth() {
                return birthmonth;
            }

            public String getBirthday() {
                return birthday;
            }

            public int getIsstay() {
                return isstay;
            }
        }
    }
}
