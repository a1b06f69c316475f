/*
 * Holds a reply with a success text and one record made of a title, assessor ids and a list of
 * addendum entries that each hold only an id. Unlike most replies here, it keeps no message field.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppWorkCheckAddHasEntity {
    private String success;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String assessorids;
        private List<UsualassessdetailaddendumsBean> usualassessdetailaddendums;

        public String getTitle() {
            return title;
        }

        public String getAssessorids() {
            return assessorids;
        }

        /**
         * Returns the addendum list directly; it is null if it was never filled.
         */
        public List<UsualassessdetailaddendumsBean> getUsualassessdetailaddendums() {
            return usualassessdetailaddendums;
        }

        public static class UsualassessdetailaddendumsBean {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
