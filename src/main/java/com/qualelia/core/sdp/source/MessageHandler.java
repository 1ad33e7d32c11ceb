package com.qualelia.core.sdp.source;

import com.qualelia.core.xmppextension.JingleIq;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The media sources a Jingle message carries, per media ("audio", "video"), with their source
 * groups: what a source-add brings into the session or a source-remove takes out.
 */
public class MessageHandler {

    private final Map<String, List<JingleIq.Source>> mediaSources = new LinkedHashMap<>();
    private final Map<String, List<JingleIq.SourceGroup>> sourceGroups = new LinkedHashMap<>();

    public static MessageHandler fromContents(List<JingleIq.Content> contents) {
        MessageHandler handler = new MessageHandler();
        for (JingleIq.Content content : contents) {
            String media = content.media != null ? content.media : content.name;
            if (media == null) {
                continue;
            }
            handler.sources(media).addAll(content.sources);
            handler.groups(media).addAll(content.sourceGroups);
        }
        return handler;
    }

    public Map<String, List<JingleIq.Source>> getMediaSources() {
        return mediaSources;
    }

    public Map<String, List<JingleIq.SourceGroup>> getSourceGroups() {
        return sourceGroups;
    }

    /** The sources of one media (empty when there are none). */
    public List<JingleIq.Source> sources(String media) {
        List<JingleIq.Source> list = mediaSources.get(media);
        if (list == null) {
            list = new ArrayList<>();
            mediaSources.put(media, list);
        }
        return list;
    }

    public List<JingleIq.SourceGroup> groups(String media) {
        List<JingleIq.SourceGroup> list = sourceGroups.get(media);
        if (list == null) {
            list = new ArrayList<>();
            sourceGroups.put(media, list);
        }
        return list;
    }
}
