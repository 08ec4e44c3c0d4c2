// Stand-in for the Umeng social SDK's factory (not served): one comment service per descriptor, over an in-memory store shared by the process.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeEntity;

import java.util.HashMap;

public class UMServiceFactory {

    private static final HashMap<String, SocializeEntity> entities = new HashMap<String, SocializeEntity>();

    public static UMSocialService getUMSocialService(String descriptor) {
        SocializeEntity entity;
        synchronized (entities) {
            entity = entities.get(descriptor);
            if (entity == null) {
                entity = new SocializeEntity(descriptor);
                entities.put(descriptor, entity);
            }
        }
        return new UMSocialService(entity);
    }
}
