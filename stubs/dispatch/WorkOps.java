package dispatch;

/**
 * The dispatch stand-in's operations for the work page: to-dos, approvals, checks, the gate check.
 */
class WorkOps {

    static void register() {
    }
}
