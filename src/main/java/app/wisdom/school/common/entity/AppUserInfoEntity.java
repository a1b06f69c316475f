/*
 * Holds a reply with success and message text and one user record: id, name, phone, header, job
 * status and a list of node strings, all read through getters.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppUserInfoEntity {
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
        private String userid;
        private String username;
        private String phone;
        private String header;
        private String jobstatus;
        private List<String> nodes;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getHeader() {
            return header;
        }

        public String getJobstatus() {
            return jobstatus;
        }

        /**
         * Returns the node list itself, not a copy; it is null when never filled and empty only if
         * it was filled with no nodes.
         */
        public List<String> getNodes() {
            return nodes;
        }
    }
}
