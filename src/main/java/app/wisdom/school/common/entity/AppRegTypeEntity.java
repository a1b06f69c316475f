package app.wisdom.school.common.entity;

import java.util.List;

public class AppRegTypeEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<EnumerationList1Bean> enumerationList1;
        private List<EnumerationList2Bean> enumerationList2;
        private List<EnumerationList3Bean> enumerationList3;
        private List<EnumerationList4Bean> enumerationList4;
        private List<EnumerationList5Bean> enumerationList5;
        private List<EnumerationList6Bean> enumerationList6;
        private List<EnumerationList7Bean> enumerationList7;
        private List<EnumerationList8Bean> enumerationList8;

        public List<EnumerationList1Bean> getEnumerationList1() {
            return enumerationList1;
        }

        public List<EnumerationList2Bean> getEnumerationList2() {
            return enumerationList2;
        }

        public List<EnumerationList3Bean> getEnumerationList3() {
            return enumerationList3;
        }

        public List<EnumerationList4Bean> getEnumerationList4() {
            return enumerationList4;
        }

        public List<EnumerationList5Bean> getEnumerationList5() {
            return enumerationList5;
        }

        public List<EnumerationList6Bean> getEnumerationList6() {
            return enumerationList6;
        }

        public List<EnumerationList7Bean> getEnumerationList7() {
            return enumerationList7;
        }

        public List<EnumerationList8Bean> getEnumerationList8() {
            return enumerationList8;
        }

        public static class EnumerationList1Bean {
            private String itemname;
            private String itemvalue;

            public String getItemname() {
                return itemname;
            }

            public String getItemvalue() {
                return itemvalue;
            }
        }

        public static class EnumerationList2Bean {
            private String itemname;
            private String itemvalue;

            public String getItemname() {
                return itemname;
            }

            public String getItemvalue() {
                return itemvalue;
            }
        }

        public static class EnumerationList3Bean {
            private String itemname;
            private String itemvalue;

            public String getItemname() {
                return itemname;
            }

            public String getItemvalue() {
                return itemvalue;
            }
        }

        public static class EnumerationList4Bean {
            private String itemname;
            private String itemvalue;

            public String getItemname() {
                return itemname;
            }

            public String getItemvalue() {
                return itemvalue;
            }
        }

        public static class EnumerationList5Bean {
            private String itemname;
            private String itemvalue;

            public String getItemname() {
                return itemname;
            }

            public String getItemvalue() {
                return itemvalue;
            }
        }

        public static class EnumerationList6Bean {
            private String itemname;
            private String itemvalue;

            public String getItemname() {
                return itemname;
            }

            public String getItemvalue() {
                return itemvalue;
            }
        }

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

        public static class EnumerationList8Bean {
            private String itemname;
            private String itemvalue;

            public String getItemname() {
                return itemname;
            }

            public String getItemvalue() {
                return itemvalue;
            }
        }
    }
}
