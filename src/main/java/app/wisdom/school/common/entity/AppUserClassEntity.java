/*
 * Holds a reply with success and message text and a list of classes. Each class has an id, name,
 * educate type, student type id, learning year type id, class year id and description, all strings
 * read through getters.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppUserClassEntity {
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
        private List<LearningclasslistBean> learningclasslist;

        /**
         * Returns the held list itself; it is null when the field was never filled.
         */
        public List<LearningclasslistBean> getLearningclasslist() {
            return learningclasslist;
        }

        public static class LearningclasslistBean {
            private String id;
            private String name;
            private String educatetype;
            /**
             * The _id fields keep only identifiers as text; no nested object is held for them.
             */
            private String studenttype_id;
            private String learningyeartype_id;
            private String classyear_id;
            private String description;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEducatetype() {
                return educatetype;
            }

            public String getStudenttype_id() {
                return studenttype_id;
            }

            public String getLearningyeartype_id() {
                return learningyeartype_id;
            }

            public String getClassyear_id() {
                return classyear_id;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
