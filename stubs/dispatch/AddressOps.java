package dispatch;

/**
 * The dispatch stand-in's operations for the address book, user page, department, applications and class overview.
 */
class AddressOps {

    static void register() {
    }
}
