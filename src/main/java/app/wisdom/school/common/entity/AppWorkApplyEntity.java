/*
 * Holds a reply with success and message text and one application. The application has an
 * applicant name, time, title, sequence number, reviewer id, review status, apply type and a list
 * of review steps. Each review step holds an id, a sequence, a status, a from value, review text
 * and a name. All values are strings read through getters.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppWorkApplyEntity {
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
        private String name;
        private String time;
        private String title;
        private String sequencenumber;
        private String reviewer_id;
        private String reviewstatus;
        private String applyfortype;
        private List<ReviewBean> review;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getSequencenumber() {
            return sequencenumber;
        }

        public String getReviewer_id() {
            return reviewer_id;
        }

        public String getReviewstatus() {
            return reviewstatus;
        }

        public String getApplyfortype() {
            return applyfortype;
        }

        /**
         * Returns the review list as stored; nothing here sorts it, so its order is the order in
         * which it was filled.
         */
        public List<ReviewBean> getReview() {
            return review;
        }

        public static class ReviewBean {
            private String id;
            /**
             * The sequence is text, so ordering steps by it needs a numeric parse; plain string
             * order puts "10" before "2".
             */
            private String thesequence;
            private String status;
            private String from;
            private String review;
            private String name;

            public String getId() {
                return id;
            }

            public String getThesequence() {
                return thesequence;
            }

            public String getStatus() {
                return status;
            }

            public String getFrom() {
                return from;
            }

            public String getReview() {
                return review;
            }

            public String getName() {
                return name;
            }
        }
    }
}
