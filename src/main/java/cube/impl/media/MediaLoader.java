/*
 * Registers MediaServiceImpl for MediaService with EngineAgent when this class initializes.
 */
package cube.impl.media;

import cube.core.EngineAgent;
import cube.media.MediaServiceImpl;
import cube.service.media.MediaService;

public class MediaLoader {
    static {
        EngineAgent.getInstance().register(MediaService.class, MediaServiceImpl.class);
    }
}
