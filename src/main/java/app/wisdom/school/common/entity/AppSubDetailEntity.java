/*
 * Holds the detail of one class session plus the list of its students. The session fields are
 * name, class name, room, date, week time, number, teacher ids, two flags, score, evaluation, a
 * handling note and an employee id. Each student entry keeps read-only roll-call fields next to
 * writable sign fields: check flag, type, type id, description and score. A caller reads the
 * session, walks getStudentlist and records per-student sign values through the setters, which
 * change the entry objects this list holds.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppSubDetailEntity {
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
        private String learningclassname;
        private String room;
        private String coursetimetabledate;
        private String weektime;
        private String number;
        private String teacherids;
        private String dateflg;
        private String flg;
        /**
         * The session score and evaluation are separate from each student's sign_score; nothing
         * here derives one from the other.
         */
        private String score;
        private String evaluate;
        private String dealdescription;
        private String employee_id;
        /**
         * The only DataBean field with a setter, so a caller can swap in a rebuilt student list.
         */
        private List<StudentlistBean> studentlist;

        public String getName() {
            return name;
        }

        public String getLearningclassname() {
            return learningclassname;
        }

        public String getRoom() {
            return room;
        }

        public String getCoursetimetabledate() {
            return coursetimetabledate;
        }

        public String getWeektime() {
            return weektime;
        }

        public String getNumber() {
            return number;
        }

        public String getTeacherids() {
            return teacherids;
        }

        public String getDateflg() {
            return dateflg;
        }

        public String getFlg() {
            return flg;
        }

        public String getScore() {
            return score;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public String getDealdescription() {
            return dealdescription;
        }

        public String getEmployee_id() {
            return employee_id;
        }

        public List<StudentlistBean> getStudentlist() {
            return studentlist;
        }

        /**
         * Stores the given reference without copying it, so later edits to that list show up here;
         * passing null leaves the session with no student list.
         */
        public void setStudentlist(List<StudentlistBean> studentlist) {
            this.studentlist = studentlist;
        }

        public static class StudentlistBean {
            private String id;
            private String name;
            private String classrollcallstatus;
            private String classrollcallstatusname;
            private String note;
            private String description;
            /**
             * A primitive boolean, so it starts as false rather than null, and isSign_check never
             * returns null.
             */
            private boolean sign_check;
            /**
             * The sign fields form the writable part of a student entry; the roll-call fields
             * above can only be read.
             */
            private String sign_type;
            private String sign_type_id;
            private String sign_description;
            /**
             * The score is kept as text, so turning it into a number is left to the caller.
             */
            private String sign_score;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getClassrollcallstatus() {
                return classrollcallstatus;
            }

            public String getClassrollcallstatusname() {
                return classrollcallstatusname;
            }

            public String getNote() {
                return note;
            }

            public String getDescription() {
                return description;
            }

            public boolean isSign_check() {
                return sign_check;
            }

            public void setSign_check(boolean sign_check) {
                this.sign_check = sign_check;
            }

            public String getSign_type() {
                return sign_type;
            }

            public void setSign_type(String sign_type) {
                this.sign_type = sign_type;
            }

            public String getSign_type_id() {
                return sign_type_id;
            }

            public void setSign_type_id(String sign_type_id) {
                this.sign_type_id = sign_type_id;
            }

            public String getSign_description() {
                return sign_description;
            }

            public void setSign_description(String sign_description) {
                this.sign_description = sign_description;
            }

            public String getSign_score() {
                return sign_score;
            }

            public void setSign_score(String sign_score) {
                this.sign_score = sign_score;
            }
        }
    }
}
