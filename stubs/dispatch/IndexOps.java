package dispatch;

/**
 * The dispatch stand-in's operations for the index page, notices and rules.
 */
class IndexOps {

    static void register() {
    }
}
