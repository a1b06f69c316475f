/*
 * Maps a lesson to one of ten fixed colors, either by its own number or by a hash of its name.
 */
package app.wisdom.school.host.custom.timetable.model;

/**
 * 课程格子的颜色池
 */
public class ScheduleColorPool {
    private static final int[] COLORS = {
            0xFF6AA2F6, 0xFFF49B6C, 0xFF71C9A2, 0xFFB18CEB, 0xFFF2C45C,
            0xFFEE7E9A, 0xFF5EC4D6, 0xFF9DBA5A, 0xFFE59A59, 0xFF8C9EF0
    };
    /**
     * 只画本周的课，非本周课程的灰色不会用到，这里只记下设置
     */
    private boolean ignoreUserlessColor = true;

    public void setIgnoreUserlessColor(boolean ignoreUserlessColor) {
        this.ignoreUserlessColor = ignoreUserlessColor;
    }

    /**
     * 课程的颜色：colorRandom 为负时按课程名取色，同名课程同色
     */
    public int getColor(Schedule schedule) {
        int i = schedule.getColorRandom();
        if (i < 0) {
            // Masking off the sign bit keeps the index non-negative; a null name becomes the text
            // null, so all unnamed lessons share one color.
            i = String.valueOf(schedule.getName()).hashCode() & 0x7fffffff;
        }
        // For example colorRandom 13 gives 13 % 10 = 3, the fourth color.
        return COLORS[i % COLORS.length];
    }
}
