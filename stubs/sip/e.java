/* Stand-in for the obfuscated SIP stack "sip" the engine SDK ships (a user-agent library whose build can't be had): a plain stand-in with the members cube.sip.CubeSipCoreImpl calls; no SIP traffic, registrations and calls fail. */
package sip;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stack's own thread: work handed to it runs there in order.
 */
public class e {

    private static final ExecutorService thread = Executors.newSingleThreadExecutor();

    public static void b(Runnable runnable) {
        thread.execute(runnable);
    }
}
