package dispatch;

/**
 * The dispatch stand-in's operations for the parents' chats.
 */
class MsgOps {

    static void register() {
    }
}
