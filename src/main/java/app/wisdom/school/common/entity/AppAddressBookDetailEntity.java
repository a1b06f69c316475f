/*
 * Reply for one contact's details: a success string, a message, and a DataBean with phone, name,
 * department, job, sex and header.
 */
package app.wisdom.school.common.entity;

public class AppAddressBookDetailEntity {
    private String success;
    private String msg;
    private DataBean data;

    /**
     * Returns the success text itself, not a boolean, so callers compare the string.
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

    /**
     * Has no setters, so its fields can be filled from outside only by reflection.
     */
    public static class DataBean {
        private String tel;
        private String name;
        private String dept;
        private String job;
        private String sex;
        private String header;

        public String getTel() {
            return tel;
        }

        public String getName() {
            return name;
        }

        public String getDept() {
            return dept;
        }

        public String getJob() {
            return job;
        }

        public String getSex() {
            return sex;
        }

        public String getHeader() {
            return header;
        }
    }
}
