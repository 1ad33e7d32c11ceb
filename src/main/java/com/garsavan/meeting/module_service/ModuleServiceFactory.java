/*
 * Process-wide registry where modules publish service implementations for other modules to call.
 * Every field starts null until some module assigns it, so callers must handle a missing service.
 */
package com.garsavan.meeting.module_service;

import com.garsavan.meeting.module_service.service.ConferenceComponentService;
import com.garsavan.meeting.module_service.service.MConferenceService;
import com.garsavan.meeting.module_service.service.MainAppService;

public class ModuleServiceFactory {
    public MConferenceService mConferenceService;    //视频会议模块提供的服务接口
    public MainAppService appService;

    private ConferenceComponentService conferenceComponentService;

    private ModuleServiceFactory() {
    }

    public static ModuleServiceFactory getInstance() {
        return Inner.serviceFactory;
    }

    private static class Inner {
        /**
         * The JVM initializes the holder class on the first getInstance call, which creates
         * exactly one instance, lazily and thread-safely.
         */
        private static ModuleServiceFactory serviceFactory = new ModuleServiceFactory();
    }

    public ConferenceComponentService getConferenceComponentService() {
        return this.conferenceComponentService;
    }

    public void setConferenceComponentService(ConferenceComponentService service) {
        this.conferenceComponentService = service;
    }

}
