/*
 * Mutable holder for the two parties of a one-to-one call; both start null and change only through
 * the setters.
 */
package cube.service.call.model;

import cube.service.user.model.User;

/**
 * 一次一对一通话：主叫与被叫。
 */
public class CallSession {

    private User caller;

    private User callee;

    public User getCaller() {
        return caller;
    }

    public void setCaller(User caller) {
        this.caller = caller;
    }

    public User getCallee() {
        return callee;
    }

    public void setCallee(User callee) {
        this.callee = callee;
    }
}
