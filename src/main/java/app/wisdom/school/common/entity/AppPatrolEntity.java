/*
 * Reply listing patrol records: a success string and a list of DataBean placed directly in data,
 * with name, patroldate, patroltime, patrolplacename, patrolstatus, description and deal.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppPatrolEntity {
    private String success;
    private List<DataBean> data;

    public String getSuccess() {
        return success;
    }

    /**
     * Returns the held list, not a copy.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * Date and time are two separate strings, so ordering records by when they happened needs
         * both parsed together.
         */
        private String patroldate;
        private String patroltime;
        private String patrolplacename;
        private String patrolstatus;
        private String description;
        private String deal;

        public String getName() {
            return name;
        }

        public String getPatroldate() {
            return patroldate;
        }

        public String getPatroltime() {
            return patroltime;
        }

        public String getPatrolplacename() {
            return patrolplacename;
        }

        public String getPatrolstatus() {
            return patrolstatus;
        }

        public String getDescription() {
            return description;
        }

        public String getDeal() {
            return deal;
        }
    }
}
