/*
 * Realm module that takes in every model class through allClasses = true.
 */
package com.garsavan.spap_meeting.data.model.dbmodel;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true)
public class AllModel {
}
