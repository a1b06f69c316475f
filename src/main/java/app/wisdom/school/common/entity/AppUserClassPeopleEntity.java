/*
 * Holds data with a list of people in a class, each with a name, a mobile number and a student
 * code as strings. The outer classes only wrap the list and expose it through getters.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppUserClassPeopleEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PersonoflearningclasslistBean> personoflearningclasslist;

        public List<PersonoflearningclasslistBean> getPersonoflearningclasslist() {
            return personoflearningclasslist;
        }

        public static class PersonoflearningclasslistBean {
            private String name;
            /**
             * The phone number is text, so leading zeros and symbols are kept exactly as received.
             */
            private String mobilenumber;
            private String studentcode;

            public String getName() {
                return name;
            }

            public String getMobilenumber() {
                return mobilenumber;
            }

            public String getStudentcode() {
                return studentcode;
            }
        }
    }
}
