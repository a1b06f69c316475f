/*
 * Reply holding a contact list; each contact carries a pinyin key that fixes the sort order.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppAddressBookEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Returned as held, not copied, so sorting it in place changes this reply.
         */
        private List<ContactlistBean> contactlist;

        public List<ContactlistBean> getContactlist() {
            return contactlist;
        }

        public static class ContactlistBean implements Comparable<ContactlistBean> {
            private String name;
            private String tel;
            private String job;
            private String id;
            private String sex;
            private String dept;
            private String header;
            private String pinyin;

            public String getName() {
                return name;
            }

            public String getTel() {
                return tel;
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
             * The only setter here, so pinyin is the one field code can assign directly. Every
             * contact needs a non-null pinyin before sorting.
             */
            public void setPinyin(String pinyin) {
                this.pinyin = pinyin;
            }

            @Override
            public int compareTo(ContactlistBean o) {
                // String.compareTo compares UTF-16 code units, so uppercase sorts before lowercase
                // ("B" before "a"). A null pinyin on either side throws NullPointerException.
                return pinyin.compareTo(o.pinyin);
            }
        }
    }
}
