/*
 * Holds a list of class entries, each with id, name, room, class, week time and number text, all
 * read through getters.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppSubEntity {
    private List<DataBean> data;

    /**
     * Returns the list field itself; it is null when nothing was filled, so check it before
     * looping.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String room;
        private String learningclass;
        private String weektime;
        private String number;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRoom() {
            return room;
        }

        public String getLearningclass() {
            return learningclass;
        }

        public String getWeektime() {
            return weektime;
        }

        public String getNumber() {
            return number;
        }
    }
}
