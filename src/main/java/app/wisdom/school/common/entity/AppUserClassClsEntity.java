/*
 * Models a two-level list of assessments. Data holds assessment groups, each with a title, an
 * overall assess score and a list of detail records. Each record carries its own id, item id,
 * score, assessor id and time. A caller walks getUsualassesslist and then getLists for each group.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppUserClassClsEntity {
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
            private String title;
            /**
             * The group score and each record's score are separate strings; nothing here adds the
             * records up into the group value.
             */
            private String assessscore;
            private List<ListsBean> lists;

            public String getTitle() {
                return title;
            }

            public String getAssessscore() {
                return assessscore;
            }

            public List<ListsBean> getLists() {
                return lists;
            }

            public static class ListsBean {
                private String id;
                private String usualassessitem_id;
                private String assessscore;
                private String assessor_id;
                private String assesstime;

                public String getId() {
                    return id;
                }

                public String getUsualassessitem_id() {
                    return usualassessitem_id;
                }

                public String getAssessscore() {
                    return assessscore;
                }

                public String getAssessor_id() {
                    return assessor_id;
                }

                public String getAssesstime() {
                    return assesstime;
                }
            }
        }
    }
}
