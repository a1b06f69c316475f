/*
 * Holds a reply made of a success text, a message and a list of items that each pair an id with a
 * name. The reply itself can only be read through its getters, while each item can also be
 * rewritten through setters.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppPatrolPlaceEntity {
    private String success;
    private String msg;
    private List<DataBean> data;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the held list itself, not a copy, so edits made by a caller change this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
