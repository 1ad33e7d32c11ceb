package cube.impl.responder;

/**
 * Both callbacks pass a long id first, so one listener can serve several outstanding requests.
 */
public interface ResponderListener {

    void onLatencyRespond(long id, long duration);

    void onUDPPackageRespond(long id, long receivedCount, float lossRate);
}
