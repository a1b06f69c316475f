package dispatch;

/**
 * The dispatch stand-in's operations for the timetable with roll call, and patrols.
 */
class LessonOps {

    static void register() {
    }
}
