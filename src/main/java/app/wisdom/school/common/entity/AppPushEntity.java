/*
 * Carries a success text, a json text and one DataBean of push fields: user id, title, content,
 * type, id, url and talksessionName. Only json can be replaced after creation. No method here
 * assigns any other value, so those fields stay null unless they are filled from outside these
 * methods.
 */
package app.wisdom.school.common.entity;

public class AppPushEntity {
    private String success;
    private String json;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public String getJson() {
        return json;
    }

    /**
     * Overwrites only the stored json text; success and data are left as they were.
     */
    public void setJson(String json) {
        this.json = json;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userid;
        private String title;
        private String content;
        private String type;
        private String id;
        private String url;
        private String talksessionName;

        public String getUserid() {
            return userid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getTalksessionName() {
            return talksessionName;
        }
    }
}
