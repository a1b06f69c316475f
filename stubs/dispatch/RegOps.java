package dispatch;

/**
 * The dispatch stand-in's operations for follow-up students and the second registration.
 */
class RegOps {

    static void register() {
    }
}
