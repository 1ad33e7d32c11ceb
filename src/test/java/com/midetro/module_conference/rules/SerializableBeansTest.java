/*
 * Parses five JSON answers with Gson into the login, member-query and conference beans of both
 * modules. Each bean then makes a round trip through ObjectOutputStream and ObjectInputStream in
 * memory. assertEquals compares through the beans' equals, so the copy read back must match as
 * equals defines it, nested token, user and member objects included. A nested object that isn't
 * Serializable makes writeObject throw, failing the test.
 */
package com.midetro.module_conference.rules;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.midetro.module_conference.core.bean.ConferenceBean;
import com.midetro.module_conference.core.bean.LoginBean;
import com.midetro.module_conference.core.bean.QueryMemberBean;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The beans both meeting modules declare Serializable, read from the server's answers as the app
 * reads them, go through Java serialization whole, with the objects they hold.
 */
public class SerializableBeansTest {

    /**
     * One member JSON shared by the member query and both conference beans: a uid, a name and a
     * status given as a string.
     */
    private static final String MEMBER = "{\"uid\":\"u1\",\"uname\":\"Sun\",\"memberStatus\":\"1\"}";

    @Test
    public void beansWithTheirNestedObjectsSerialize() throws Exception {
        Object[] beans = {
                bean("{\"ticket\":\"t\",\"tokenInfo\":{\"token\":\"k\"},\"user\":{\"uid\":\"u1\",\"nickName\":\"Sun\"}}", LoginBean.class),
                bean("{\"member\":" + MEMBER + "}", QueryMemberBean.class),
                bean("{\"conference\":{\"conNo\":\"1\",\"members\":[" + MEMBER + "]}}", ConferenceBean.class),
                bean("{\"ticket\":\"t\",\"tokenInfo\":{\"token\":\"k\"},\"user\":{\"mobile\":\"139\"}}",
                        com.garsavan.meeting_conference.bean.LoginBean.class),
                bean("{\"conference\":{\"conNo\":\"1\",\"members\":[" + MEMBER + "]}}",
                        com.garsavan.meeting_conference.bean.ConferenceBean.class),
        };
        for (Object bean : beans) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Closing the stream in try-with-resources flushes its bytes before toByteArray reads
            // them back.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(bean);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                assertEquals(bean, in.readObject());
            }
        }
    }

    /**
     * A new Gson for each call, mapping the JSON fields by name onto the given bean type.
     */
    private static Object bean(String json, Class<?> type) {
        return new Gson().fromJson(json, type);
    }
}
