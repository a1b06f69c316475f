/*
 * Reply to sending a message: a success string and a DataBean holding one id string.
 */
package app.wisdom.school.common.entity;

public class AppIMSendEntity {
    private String success;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
