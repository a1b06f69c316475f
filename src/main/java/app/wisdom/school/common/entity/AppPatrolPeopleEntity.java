/*
 * Reply listing people as id and name pairs in a list placed directly in data, alongside a success
 * string.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppPatrolPeopleEntity {
    private String success;
    private List<DataBean> data;

    public String getSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
