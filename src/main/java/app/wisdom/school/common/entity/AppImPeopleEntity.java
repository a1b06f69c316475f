/*
 * Reply listing students, each with an id, a name, and the text fields studentfamily and
 * salksession. Unlike most replies here, it has no success field.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppImPeopleEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<StudentlistBean> studentlist;

        /**
         * Returned as held, so changes by a caller show in this reply.
         */
        public List<StudentlistBean> getStudentlist() {
            return studentlist;
        }

        public static class StudentlistBean {
            private String id;
            private String name;
            private String studentfamily;
            private String salksession;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getStudentfamily() {
                return studentfamily;
            }

            public String getSalksession() {
                return salksession;
            }
        }
    }
}
