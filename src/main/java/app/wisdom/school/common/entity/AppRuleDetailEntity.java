/*
 * Holds a reply with success and message text and one DataBean describing a single document. The
 * document's red title, title, origin, time, issuing department, document type and attachments are
 * all kept as plain strings and read through getters.
 */
package app.wisdom.school.common.entity;

public class AppRuleDetailEntity {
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
        private String withredtitle;
        private String title;
        private String origin;
        private String time;
        private String issuedept;
        private String offcialdocumnettype;
        /**
         * Attachments are held as one string, not a list, so splitting them into separate items is
         * left to the caller.
         */
        private String attachments;

        public String getWithredtitle() {
            return withredtitle;
        }

        public String getTitle() {
            return title;
        }

        public String getOrigin() {
            return origin;
        }

        public String getTime() {
            return time;
        }

        public String getIssuedept() {
            return issuedept;
        }

        public String getOffcialdocumnettype() {
            return offcialdocumnettype;
        }

        public String getAttachments() {
            return attachments;
        }
    }
}
