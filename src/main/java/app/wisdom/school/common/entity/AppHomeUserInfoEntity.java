/*
 * Reply with one person's profile: a success string, a message, and a DataBean of personal,
 * contact, contract, job and education fields plus a header string. Every field is a String with a
 * getter and no setter, so values can be changed only through reflection and stay as text.
 */
package app.wisdom.school.common.entity;

public class AppHomeUserInfoEntity {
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
        private String username;
        private String englishname;
        private String sex;
        /**
         * personidcode, socialsecuritycode and teacherqualificationcode are Strings, so leading
         * zeros and letters are kept rather than lost to a number type.
         */
        private String personidcode;
        private String nativeplace;
        private String nation;
        /**
         * The birth date is split over birthyear, birthmonth and birthday, three separate strings.
         * A caller that needs a date must join and parse them itself.
         */
        private String birthyear;
        private String birthmonth;
        private String birthday;
        private String politicalstatus;
        private String socialsecuritycode;
        /**
         * phone, officetel, qq, homeaddress and zipcode are plain strings, with no format check
         * here.
         */
        private String phone;
        private String officetel;
        private String qq;
        private String homeaddress;
        private String zipcode;
        private String jointime;
        /**
         * Contract start and end are separate text fields, so nothing here checks that one comes
         * before the other.
         */
        private String contractstartdate;
        private String contractexpirationdate;
        private String teacherqualificationcode;
        /**
         * dept, job, professionalrank and jobstatus are each a single string; this class holds no
         * ids for them.
         */
        private String dept;
        private String job;
        private String professionalrank;
        private String jobstatus;
        /**
         * education, academicdegree, educationfield, graduateduniversity and graduatedtime
         * describe schooling, again only as text.
         */
        private String education;
        private String academicdegree;
        private String educationfield;
        private String graduateduniversity;
        private String graduatedtime;
        /**
         * Like header in the address-book entities, a plain string with no processing here.
         */
        private String header;

        public String getUsername() {
            return username;
        }

        public String getEnglishname() {
            return englishname;
        }

        public String getSex() {
            return sex;
        }

        public String getPersonidcode() {
            return personidcode;
        }

        public String getNativeplace() {
            return nativeplace;
        }

        public String getNation() {
            return nation;
        }

        public String getBirthyear() {
            return birthyear;
        }

        public String getBirthmonth() {
            return birthmonth;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getPoliticalstatus() {
            return politicalstatus;
        }

        public String getSocialsecuritycode() {
            return socialsecuritycode;
        }

        public String getPhone() {
            return phone;
        }

        public String getOfficetel() {
            return officetel;
        }

        public String getQq() {
            return qq;
        }

        public String getHomeaddress() {
            return homeaddress;
        }

        public String getZipcode() {
            return zipcode;
        }

        public String getJointime() {
            return jointime;
        }

        public String getContractstartdate() {
            return contractstartdate;
        }

        public String getContractexpirationdate() {
            return contractexpirationdate;
        }

        public String getTeacherqualificationcode() {
            return teacherqualificationcode;
        }

        public String getDept() {
            return dept;
        }

        public String getJob() {
            return job;
        }

        public String getProfessionalrank() {
            return professionalrank;
        }

        public String getJobstatus() {
            return jobstatus;
        }

        public String getEducation() {
            return education;
        }

        public String getAcademicdegree() {
            return academicdegree;
        }

        public String getEducationfield() {
            return educationfield;
        }

        public String getGraduateduniversity() {
            return graduateduniversity;
        }

        public String getGraduatedtime() {
            return graduatedtime;
        }

        public String getHeader() {
            return header;
        }
    }
}
