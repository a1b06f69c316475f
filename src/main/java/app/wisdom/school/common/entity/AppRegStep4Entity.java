/*
 * Models a three-level tree. Data holds a message list, and each message has name, type, issuer
 * and issue date text plus a list of pictures. Each picture entry holds one picture string. A
 * caller walks getData, then getMessagelist, then getPicturelist, and any level may be null
 * because no method here assigns them.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppRegStep4Entity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MessagelistBean> messagelist;

        public List<MessagelistBean> getMessagelist() {
            return messagelist;
        }

        public static class MessagelistBean {
            private String name;
            private String type;
            private String issuer;
            private String issuedate;
            private List<PicturelistBean> picturelist;

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getIssuer() {
                return issuer;
            }

            public String getIssuedate() {
                return issuedate;
            }

            /**
             * Returns the held list itself, so a caller must check it for null before iterating.
             */
            public List<PicturelistBean> getPicturelist() {
                return picturelist;
            }

            public static class PicturelistBean {
                private String picture;

                public String getPicture() {
                    return picture;
                }
            }
        }
    }
}
