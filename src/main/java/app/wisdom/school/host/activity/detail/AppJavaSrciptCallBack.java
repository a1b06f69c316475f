/*
 * One-method contract that takes a message string and returns a string reply.
 */
package app.wisdom.school.host.activity.detail;

public interface AppJavaSrciptCallBack {
 String  sendMsg(String msg);
}
