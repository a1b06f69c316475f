/*
 * Models assessment groups, each with an assess score and a list of records. Each record holds an
 * item id, an assessor id, an object table name and a time. The layout follows
 * AppUserClassClsEntity, but these records carry no id of their own and add objecttablename.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppUserClassTeacherEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UsualassesslistBean> usualassesslist;

        public List<UsualassesslistBean> getUsualassesslist() {
            return usualassesslist;
        }

        public static class UsualassesslistBean {
            private String assessscore;
            private List<ListsBean> lists;

            public String getAssessscore() {
                return assessscore;
            }

            /**
             * Returns the stored records of this group; the list is null when it was never filled,
             * so check it before looping.
             */
            public List<ListsBean> getLists() {
                return lists;
            }

            public static class ListsBean {
                private String usualassessitem_id;
                private String assessor_id;
                private String objecttablename;
                private String assesstime;

                public String getUsualassessitem_id() {
                    return usualassessitem_id;
                }

                public String getAssessor_id() {
                    return assessor_id;
                }

                public String getObjecttablename() {
                    return objecttablename;
                }

                public String getAssesstime() {
                    return assesstime;
                }
            }
        }
    }
}
