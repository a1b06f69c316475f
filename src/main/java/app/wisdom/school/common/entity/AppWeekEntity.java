/*
 * Holds one week selection: a week id and week text for n_week, plus a list of weeks that each
 * have an id, a name and a week text.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppWeekEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * n_week_id and n_week sit beside the list, and nothing here checks that they match an
         * entry in weeklist.
         */
        private String n_week_id;
        private String n_week;
        private List<WeeklistBean> weeklist;

        public String getN_week_id() {
            return n_week_id;
        }

        public String getN_week() {
            return n_week;
        }

        public List<WeeklistBean> getWeeklist() {
            return weeklist;
        }

        public static class WeeklistBean {
            private String week_id;
            private String week_name;
            private String week;

            public String getWeek_id() {
                return week_id;
            }

            public String getWeek_name() {
                return week_name;
            }

            public String getWeek() {
                return week;
            }
        }
    }
}
