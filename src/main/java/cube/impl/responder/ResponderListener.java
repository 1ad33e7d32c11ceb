/*
 * Callback receiving measured caller and callee latency and UDP delay and loss.
 */
package cube.impl.responder;

public interface ResponderListener {

    void onLatencyRespond(long callerLatency, long calleeLatency);

    void onUDPPackageRespond(long minDelay, long maxDelay, float lossRate);
}
