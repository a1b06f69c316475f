/*
 * Holds a list of follow-up records, each with service person ids, a follow way id, a description,
 * a follow time and a join intention, all as strings read through getters.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppStuFollowInfoEntity {
    private List<DataBean> data;

    /**
     * Returns the list as it is held; it is null when no records were filled.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String servicepersonids;
        private String followway_id;
        private String description;
        private String followtime;
        private String joinintention;

        public String getServicepersonids() {
            return servicepersonids;
        }

        public String getFollowway_id() {
            return followway_id;
        }

        public String getDescription() {
            return description;
        }

        public String getFollowtime() {
            return followtime;
        }

        public String getJoinintention() {
            return joinintention;
        }
    }
}
