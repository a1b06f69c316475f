/*
 * Reply listing students: a success string and a list of DataBean, one per student, placed
 * directly in data rather than inside another object. Each entry holds name, sex, mobilenumber,
 * school, learningstage, learningfield, teacher, createtime, nextfollowtime and followstatus, plus
 * xueshenglaiyuan and objecttablename. All are text without setters.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppFlowStudentEntity {
    private String success;
    private List<DataBean> data;

    public String getSuccess() {
        return success;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String sex;
        private String createtime;
        private String mobilenumber;
        private String school;
        private String learningstage;
        private String xueshenglaiyuan;
        private String objecttablename;
        private String teacher;
        private String nextfollowtime;
        private String followstatus;
        private String learningfield;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getMobilenumber() {
            return mobilenumber;
        }

        public String getSchool() {
            return school;
        }

        public String getLearningstage() {
            return learningstage;
        }

        public String getXueshenglaiyuan() {
            return xueshenglaiyuan;
        }

        public String getObjecttablename() {
            return objecttablename;
        }

        public String getTeacher() {
            return teacher;
        }

        /**
         * createtime and nextfollowtime are plain strings, so any ordering or comparison by date
         * has to parse them first.
         */
        public String getNextfollowtime() {
            return nextfollowtime;
        }

        public String getFollowstatus() {
            return followstatus;
        }

        public String getLearningfield() {
            return learningfield;
        }
    }
}
