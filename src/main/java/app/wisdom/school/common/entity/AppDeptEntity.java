/*
 * Reply holding a department's member list; each member carries a pinyin key that decides sort
 * order.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppDeptEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MenberlistBean> menberlist;

        /**
         * Returns the held list itself, so sorting it in place reorders this reply.
         */
        public List<MenberlistBean> getMenberlist() {
            return menberlist;
        }

        public static class MenberlistBean implements Comparable<MenberlistBean> {
            private String username;
            private String phone;
            private String job;
            private String id;
            private String sex;
            private String dept;
            private String header;
            private String pinyin;

            public String getUsername() {
                return username;
            }

            public String getPhone() {
                return phone;
            }

            public String getJob() {
                return job;
            }

            public String getId() {
                return id;
            }

            public String getSex() {
                return sex;
            }

            public String getDept() {
                return dept;
            }

            public String getHeader() {
                return header;
            }

            public String getPinyin() {
                return pinyin;
            }

            /**
             * The only setter, so pinyin is the one field code can assign directly. Every member
             * needs a non-null pinyin before sorting.
             */
            public void setPinyin(String pinyin) {
                this.pinyin = pinyin;
            }

            @Override
            public int compareTo(MenberlistBean o) {
                // Uses String.compareTo, which compares UTF-16 code units, so "Z" sorts before
                // "a". A null pinyin on either side throws NullPointerException.
                return pinyin.compareTo(o.pinyin);
            }
        }
    }
}
