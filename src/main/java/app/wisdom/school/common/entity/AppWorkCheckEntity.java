package app.wisdom.school.common.entity;

import java.util.List;

public class AppWorkCheckEntity {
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
        private List<DormitorylistBean> dormitorylist;
        private List<LearningclasslistBean> learningclasslist;

        public List<DormitorylistBean> getDormitorylist() {
            return dormitorylist;
        }

        public List<LearningclasslistBean> getLearningclasslist() {
            return learningclasslist;
        }

        public static class DormitorylistBean {
            private String id;
            private String name;
            private String usualassesscategory;
            private String score;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUsualassesscategory() {
                return usualassesscategory;
            }

            public String getScore() {
                return score;
            }
        }

        public static class LearningclasslistBean {
            private String id;
            private String name;
            private String usualassesscategory;
            private String score;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUsualassesscategory() {
                return usualassesscategory;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
