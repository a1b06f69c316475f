/*
 * Wraps a success text, a message and one DataBean whose only value is a judge string, all read
 * through getters.
 */
package app.wisdom.school.common.entity;

public class AppPerFormanceCheckEntity {
    private String success;
    private String msg;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String judge;

        public String getJudge() {
            return judge;
        }
    }
}
