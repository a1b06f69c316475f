/*
 * Groups eight lists of entries under one data object. All eight lists use the same
 * EnumerationList7Bean type, and each entry carries an item name, an item value and a category.
 * The outer classes are read-only, while entries can be built or changed through their setters.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppRegTypeEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * All eight lists share one element type, so an entry taken from any of them can be placed
         * in another without conversion.
         */
        private List<EnumerationList7Bean> enumerationList1;
        private List<EnumerationList7Bean> enumerationList2;
        private List<EnumerationList7Bean> enumerationList3;
        private List<EnumerationList7Bean> enumerationList4;
        private List<EnumerationList7Bean> enumerationList5;
        private List<EnumerationList7Bean> enumerationList6;
        private List<EnumerationList7Bean> enumerationList7;
        private List<EnumerationList7Bean> enumerationList8;

        /**
         * Each list getter returns its field directly, so a list that was never filled comes back
         * as null, not as an empty list.
         */
        public List<EnumerationList7Bean> getEnumerationList1() {
            return enumerationList1;
        }

        public List<EnumerationList7Bean> getEnumerationList2() {
            return enumerationList2;
        }

        public List<EnumerationList7Bean> getEnumerationList3() {
            return enumerationList3;
        }

        public List<EnumerationList7Bean> getEnumerationList4() {
            return enumerationList4;
        }

        public List<EnumerationList7Bean> getEnumerationList5() {
            return enumerationList5;
        }

        public List<EnumerationList7Bean> getEnumerationList6() {
            return enumerationList6;
        }

        public List<EnumerationList7Bean> getEnumerationList7() {
            return enumerationList7;
        }

        public List<EnumerationList7Bean> getEnumerationList8() {
            return enumerationList8;
        }

        /**
         * Entry type shared by all eight lists; its name and value can be both read and rewritten.
         */
        public static class EnumerationList7Bean {
            private String itemname;
            private String itemvalue;
            private String category;

            public String getItemname() {
                return itemname;
            }

            public void setItemname(String itemname) {
                this.itemname = itemname;
            }

            public String getItemvalue() {
                return itemvalue;
            }

            public void setItemvalue(String itemvalue) {
                this.itemvalue = itemvalue;
            }

            public void setCategory(String category) {
                this.category = category;
            }
        }
    }
}
