/*
 * Registers ConferenceService with EngineAgent, bound to class c, once when the JVM initializes
 * this class.
 */
package cube.impl.conference;

import cube.conference.c;
import cube.core.EngineAgent;
import cube.service.conference.ConferenceService;

/**
 * Conference service loader.
 */
public class ConferenceLoader {

    static {
        EngineAgent.getInstance().register(ConferenceService.class, c.class);
    }
}
