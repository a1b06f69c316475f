/*
 * Reply whose result holds a list of images, each only a src string; the nesting runs result, then
 * images, then src.
 */
package app.wisdom.school.common.entity;

import java.util.List;

public class AppImageEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ImagesBean> images;

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {
            private String src;

            public String getSrc() {
                return src;
            }
        }
    }
}
