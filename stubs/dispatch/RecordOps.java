package dispatch;

/**
 * The dispatch stand-in's operations for the user's records: family, profile, settings and performance reviews.
 */
class RecordOps {

    static void register() {
    }
}
