/*
 * Common success text and message of a reply; getSuccess and isSuccess return the same string.
 */
package app.wisdom.school.common.entity;

public class AppBaseEntity {
    private String success;
    private String msg;

    public String getSuccess() {
        return success;
    }

    public String isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
