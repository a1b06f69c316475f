/*
 * Plain holder for one scrolling headline, with its title and time text, which ComplexViewMF reads
 * when it builds the row.
 */
package app.wisdom.school.host.custom.marquee;

/**
 * 滚动头条的一条：标题和时间
 */
public class ComplexItemEntity {
    private String title;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
