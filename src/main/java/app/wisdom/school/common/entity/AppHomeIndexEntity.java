/*
 * Reply with a week string, banner pictures, and three lists of items, msg1, msg2 and msg3, each
 * with its own nested bean. AppDefaultListEntity holds one of these replies. Apart from Msg3Bean's
 * status, no field has a setter.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppHomeIndexEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String week;
        private List<BannerlistBean> bannerlist;
        private List<Msg1Bean> msg1;
        private List<Msg2Bean> msg2;
        private List<Msg3Bean> msg3;

        public String getWeek() {
            return week;
        }

        /**
         * This getter and the other list getters return the held list, not a copy, so a caller
         * that changes it changes this reply.
         */
        public List<BannerlistBean> getBannerlist() {
            return bannerlist;
        }

        public List<Msg1Bean> getMsg1() {
            return msg1;
        }

        public List<Msg2Bean> getMsg2() {
            return msg2;
        }

        public List<Msg3Bean> getMsg3() {
            return msg3;
        }

        /**
         * Holds only the pic string of one banner.
         */
        public static class BannerlistBean {
            private String pic;

            public String getPic() {
                return pic;
            }
        }

        /**
         * Each entry pairs an id and a title with a time and a url, all kept as text.
         */
        public static class Msg1Bean {
            private String id;
            private String title;
            private String time;
            private String url;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class Msg2Bean {
            private String appname;
            private String title;
            private String applyfortime;
            private String todolistcategory;
            private String jump_id;

            public String getAppname() {
                return appname;
            }

            public String getTitle() {
                return title;
            }

            public String getApplyfortime() {
                return applyfortime;
            }

            public String getTodolistcategory() {
                return todolistcategory;
            }

            public String getJump_id() {
                return jump_id;
            }
        }

        /**
         * The only nested bean with a setter: status can be changed in memory after the reply is
         * built, while every other field can only be read.
         */
        public static class Msg3Bean {
            private String id;
            private String title;
            private String sumary;
            private String status;
            private String withredtitle;
            private String from;
            private String time;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSumary() {
                return sumary;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getWithredtitle() {
                return withredtitle;
            }

            public String getFrom() {
                return from;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
