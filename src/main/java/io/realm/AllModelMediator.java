/*
 * Routes Realm schema, creation, copy and insert requests for twelve model classes to each model's
 * proxy class. Methods given a Class call checkClass and then walk an if-else chain of exact
 * equality tests. Methods given an object first derive the model class from it, using the
 * superclass when the object is a RealmObjectProxy. Every chain lists the same twelve classes and
 * ends by throwing the result of getMissingProxyClassException. Shared state is limited to the
 * immutable MODEL_CLASSES set and, inside newInstance, the context taken from
 * BaseRealm.objectContext. A new model must be added to the set, the schema map and every chain
 * together.
 */
package io.realm;

import android.util.JsonReader;

import com.garsavan.spap_meeting.data.model.dbmodel.CategoryBaseDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.CategoryDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.ContactDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.FriendDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.GroupMemberDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.GroupSummaryDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.MeetingDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.PhoneDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.RecentCallDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.RecentDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.SyncTimeDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.UserDBModel;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches Realm operations to the generated proxy of each model class.
 */
@RealmModule
class AllModelMediator extends RealmProxyMediator {

    /**
     * Holds the twelve model classes this mediator serves. getModelClasses hands out this one
     * instance, so it is built once in the static block below and never changes afterwards.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // A HashSet keeps no insertion order, so anything iterating MODEL_CLASSES must not rely on
        // the order of the add calls below. Adding the same class twice would leave the count
        // unchanged.
        Set<Class<? extends RealmModel>> tempSet = new HashSet<>();
        tempSet.add(SyncTimeDBModel.class);
        tempSet.add(CategoryBaseDBModel.class);
        tempSet.add(RecentDBModel.class);
        tempSet.add(CategoryDBModel.class);
        tempSet.add(ContactDBModel.class);
        tempSet.add(FriendDBModel.class);
        tempSet.add(GroupMemberDBModel.class);
        tempSet.add(GroupSummaryDBModel.class);
        tempSet.add(MeetingDBModel.class);
        tempSet.add(UserDBModel.class);
        tempSet.add(PhoneDBModel.class);
        tempSet.add(RecentCallDBModel.class);
        // Wrapping the set makes add or remove on the returned view throw
        // UnsupportedOperationException. This matters because getModelClasses gives every caller
        // this same object rather than a copy.
        MODEL_CLASSES = Collections.unmodifiableSet(tempSet);
    }

    /**
     * Builds a fresh map on each call, with one schema entry per model class, keyed by the same
     * twelve classes as MODEL_CLASSES. Because nothing is cached, changes a caller makes to the
     * returned map do not reach later callers.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<>();
        // Each value is read from its proxy at the moment this map is built; nothing here stores
        // it between calls.
        map.put(SyncTimeDBModel.class, SyncTimeDBModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(CategoryBaseDBModel.class, CategoryBaseDBModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RecentDBModel.class, RecentDBModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(CategoryDBModel.class, CategoryDBModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ContactDBModel.class, ContactDBModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(FriendDBModel.class, FriendDBModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(GroupMemberDBModel.class, GroupMemberDBModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(GroupSummaryDBModel.class, GroupSummaryDBModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(MeetingDBModel.class, MeetingDBModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UserDBModel.class, UserDBModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PhoneDBModel.class, PhoneDBModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RecentCallDBModel.class, RecentCallDBModelRealmProxy.getExpectedObjectSchemaInfo());
        // The map is returned without being wrapped, so it stays modifiable for the caller,
        // whereas MODEL_CLASSES is shared and read-only.
        return map;
    }

    /**
     * Asks the matching proxy to check the class's table in sharedRealm and return its ColumnInfo.
     * allowExtraColumns is passed through untouched, so the proxy alone decides whether columns
     * beyond the model's fields are accepted.
     */
    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The class check runs before any comparison, so a class rejected by the inherited
        // checkClass never reaches the chain. The same call opens getFieldNames, getTableName,
        // newInstance and both JSON methods.
        checkClass(clazz);

        // Comparison uses equals on Class objects, so only the exact model class matches. Passing
        // FriendDBModelRealmProxy.class, for instance, equals none of the twelve model classes and
        // falls through to the final else.
        if (clazz.equals(SyncTimeDBModel.class)) {
            // The proxy's ColumnInfo is returned directly and not kept here, so each call to
            // validateTable invokes the proxy again.
            return SyncTimeDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(CategoryBaseDBModel.class)) {
            return CategoryBaseDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(RecentDBModel.class)) {
            return RecentDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(CategoryDBModel.class)) {
            return CategoryDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ContactDBModel.class)) {
            return ContactDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(FriendDBModel.class)) {
            return FriendDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(GroupMemberDBModel.class)) {
            return GroupMemberDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(GroupSummaryDBModel.class)) {
            return GroupSummaryDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(MeetingDBModel.class)) {
            return MeetingDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(UserDBModel.class)) {
            return UserDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PhoneDBModel.class)) {
            return PhoneDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(RecentCallDBModel.class)) {
            return RecentCallDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else {
            // Reached for any class outside the twelve branches. The exception is built by the
            // inherited helper and thrown here, so an unknown class never falls through the chain
            // silently.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the field-name list that the matching proxy reports for the model. The list is
     * passed back exactly as received, so whether it may be modified depends on the proxy.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(SyncTimeDBModel.class)) {
            // Each Class object equals only itself, so at most one branch in any chain can match,
            // and the order of the branches does not change the result.
            return SyncTimeDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(CategoryBaseDBModel.class)) {
            return CategoryBaseDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(RecentDBModel.class)) {
            return RecentDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(CategoryDBModel.class)) {
            return CategoryDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(ContactDBModel.class)) {
            return ContactDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(FriendDBModel.class)) {
            return FriendDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(GroupMemberDBModel.class)) {
            return GroupMemberDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(GroupSummaryDBModel.class)) {
            return GroupSummaryDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(MeetingDBModel.class)) {
            return MeetingDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(UserDBModel.class)) {
            return UserDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(PhoneDBModel.class)) {
            return PhoneDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(RecentCallDBModel.class)) {
            return RecentCallDBModelRealmProxy.getFieldNames();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Looks up the table name through the matching proxy, using the same checkClass-then-chain
     * order as validateTable and getFieldNames. A class missing from only this chain would still
     * fail here with the missing-proxy exception.
     */
    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(SyncTimeDBModel.class)) {
            return SyncTimeDBModelRealmProxy.getTableName();
        } else if (clazz.equals(CategoryBaseDBModel.class)) {
            return CategoryBaseDBModelRealmProxy.getTableName();
        } else if (clazz.equals(RecentDBModel.class)) {
            return RecentDBModelRealmProxy.getTableName();
        } else if (clazz.equals(CategoryDBModel.class)) {
            return CategoryDBModelRealmProxy.getTableName();
        } else if (clazz.equals(ContactDBModel.class)) {
            return ContactDBModelRealmProxy.getTableName();
        } else if (clazz.equals(FriendDBModel.class)) {
            return FriendDBModelRealmProxy.getTableName();
        } else if (clazz.equals(GroupMemberDBModel.class)) {
            return GroupMemberDBModelRealmProxy.getTableName();
        } else if (clazz.equals(GroupSummaryDBModel.class)) {
            return GroupSummaryDBModelRealmProxy.getTableName();
        } else if (clazz.equals(MeetingDBModel.class)) {
            return MeetingDBModelRealmProxy.getTableName();
        } else if (clazz.equals(UserDBModel.class)) {
            return UserDBModelRealmProxy.getTableName();
        } else if (clazz.equals(PhoneDBModel.class)) {
            return PhoneDBModelRealmProxy.getTableName();
        } else if (clazz.equals(RecentCallDBModel.class)) {
            return RecentCallDBModelRealmProxy.getTableName();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an empty proxy for clazz while the shared object context temporarily holds the
     * realm, row, column info, default-value flag and excluded fields handed in. The proxy
     * constructors take no arguments, so those values are not passed to them directly and are
     * placed in the context instead.
     */
    @Override
    public <E extends RealmModel>  E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object comes from BaseRealm.objectContext rather than being created here, so
        // other code reading that context can see it. That is why it is cleared in the finally
        // block.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here. A non-BaseRealm argument
            // throws ClassCastException inside the try, so the finally block still runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass sits inside the try and after set, so if it throws, the already-filled
            // context is still cleared before the exception leaves the method.
            checkClass(clazz);

            if (clazz.equals(SyncTimeDBModel.class)) {
                // clazz.cast types the new proxy as E and would throw ClassCastException if the
                // proxy were not an instance of clazz.
                return clazz.cast(new SyncTimeDBModelRealmProxy());
            } else if (clazz.equals(CategoryBaseDBModel.class)) {
                return clazz.cast(new CategoryBaseDBModelRealmProxy());
            } else if (clazz.equals(RecentDBModel.class)) {
                return clazz.cast(new RecentDBModelRealmProxy());
            } else if (clazz.equals(CategoryDBModel.class)) {
                return clazz.cast(new CategoryDBModelRealmProxy());
            } else if (clazz.equals(ContactDBModel.class)) {
                return clazz.cast(new ContactDBModelRealmProxy());
            } else if (clazz.equals(FriendDBModel.class)) {
                return clazz.cast(new FriendDBModelRealmProxy());
            } else if (clazz.equals(GroupMemberDBModel.class)) {
                return clazz.cast(new GroupMemberDBModelRealmProxy());
            } else if (clazz.equals(GroupSummaryDBModel.class)) {
                return clazz.cast(new GroupSummaryDBModelRealmProxy());
            } else if (clazz.equals(MeetingDBModel.class)) {
                return clazz.cast(new MeetingDBModelRealmProxy());
            } else if (clazz.equals(UserDBModel.class)) {
                return clazz.cast(new UserDBModelRealmProxy());
            } else if (clazz.equals(PhoneDBModel.class)) {
                return clazz.cast(new PhoneDBModelRealmProxy());
            } else if (clazz.equals(RecentCallDBModel.class)) {
                // This is the last branch. A model added after RecentCallDBModel also needs a
                // branch here, or newInstance throws instead of building its proxy.
                return clazz.cast(new RecentCallDBModelRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing runs on success, on the missing-proxy exception and on any other failure.
            // As a result, the next reader of the context never sees this call's realm, row or
            // column info.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set itself rather than a copy, so repeated calls yield the
     * identical object.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Hands obj to the matching proxy's copyOrUpdate, passing update and cache through unchanged.
     * Unlike the Class-keyed methods, it does not call checkClass, so an unknown type is reported
     * only by the final else.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // The class comes from the instance on the line above. If obj is a RealmObjectProxy whose
        // class directly extends ContactDBModel, getSuperclass gives ContactDBModel.class and the
        // fifth branch matches. A null obj fails with NullPointerException at getClass before any
        // branch is tested.
        if (clazz.equals(SyncTimeDBModel.class)) {
            // The cast to SyncTimeDBModel cannot fail here, because clazz was derived from obj and
            // has just matched that class.
            return clazz.cast(SyncTimeDBModelRealmProxy.copyOrUpdate(realm, (SyncTimeDBModel) obj, update, cache));
        } else if (clazz.equals(CategoryBaseDBModel.class)) {
            return clazz.cast(CategoryBaseDBModelRealmProxy.copyOrUpdate(realm, (CategoryBaseDBModel) obj, update, cache));
        } else if (clazz.equals(RecentDBModel.class)) {
            return clazz.cast(RecentDBModelRealmProxy.copyOrUpdate(realm, (RecentDBModel) obj, update, cache));
        } else if (clazz.equals(CategoryDBModel.class)) {
            return clazz.cast(CategoryDBModelRealmProxy.copyOrUpdate(realm, (CategoryDBModel) obj, update, cache));
        } else if (clazz.equals(ContactDBModel.class)) {
            return clazz.cast(ContactDBModelRealmProxy.copyOrUpdate(realm, (ContactDBModel) obj, update, cache));
        } else if (clazz.equals(FriendDBModel.class)) {
            return clazz.cast(FriendDBModelRealmProxy.copyOrUpdate(realm, (FriendDBModel) obj, update, cache));
        } else if (clazz.equals(GroupMemberDBModel.class)) {
            return clazz.cast(GroupMemberDBModelRealmProxy.copyOrUpdate(realm, (GroupMemberDBModel) obj, update, cache));
        } else if (clazz.equals(GroupSummaryDBModel.class)) {
            return clazz.cast(GroupSummaryDBModelRealmProxy.copyOrUpdate(realm, (GroupSummaryDBModel) obj, update, cache));
        } else if (clazz.equals(MeetingDBModel.class)) {
            return clazz.cast(MeetingDBModelRealmProxy.copyOrUpdate(realm, (MeetingDBModel) obj, update, cache));
        } else if (clazz.equals(UserDBModel.class)) {
            return clazz.cast(UserDBModelRealmProxy.copyOrUpdate(realm, (UserDBModel) obj, update, cache));
        } else if (clazz.equals(PhoneDBModel.class)) {
            return clazz.cast(PhoneDBModelRealmProxy.copyOrUpdate(realm, (PhoneDBModel) obj, update, cache));
        } else if (clazz.equals(RecentCallDBModel.class)) {
            return clazz.cast(RecentCallDBModelRealmProxy.copyOrUpdate(realm, (RecentCallDBModel) obj, update, cache));
        } else {
            // Thrown for any object whose derived class matches none of the twelve. This includes
            // a subclass of a model that is not a RealmObjectProxy, since its own class is tested
            // rather than the model it extends.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Passes one object to the matching proxy's insert together with the caller's cache map, which
     * this method neither creates nor clears. The class is derived from the instance as in
     * copyOrUpdate, with no checkClass call.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(SyncTimeDBModel.class)) {
            SyncTimeDBModelRealmProxy.insert(realm, (SyncTimeDBModel) object, cache);
        } else if (clazz.equals(CategoryBaseDBModel.class)) {
            CategoryBaseDBModelRealmProxy.insert(realm, (CategoryBaseDBModel) object, cache);
        } else if (clazz.equals(RecentDBModel.class)) {
            RecentDBModelRealmProxy.insert(realm, (RecentDBModel) object, cache);
        } else if (clazz.equals(CategoryDBModel.class)) {
            CategoryDBModelRealmProxy.insert(realm, (CategoryDBModel) object, cache);
        } else if (clazz.equals(ContactDBModel.class)) {
            ContactDBModelRealmProxy.insert(realm, (ContactDBModel) object, cache);
        } else if (clazz.equals(FriendDBModel.class)) {
            FriendDBModelRealmProxy.insert(realm, (FriendDBModel) object, cache);
        } else if (clazz.equals(GroupMemberDBModel.class)) {
            GroupMemberDBModelRealmProxy.insert(realm, (GroupMemberDBModel) object, cache);
        } else if (clazz.equals(GroupSummaryDBModel.class)) {
            GroupSummaryDBModelRealmProxy.insert(realm, (GroupSummaryDBModel) object, cache);
        } else if (clazz.equals(MeetingDBModel.class)) {
            MeetingDBModelRealmProxy.insert(realm, (MeetingDBModel) object, cache);
        } else if (clazz.equals(UserDBModel.class)) {
            UserDBModelRealmProxy.insert(realm, (UserDBModel) object, cache);
        } else if (clazz.equals(PhoneDBModel.class)) {
            PhoneDBModelRealmProxy.insert(realm, (PhoneDBModel) object, cache);
        } else if (clazz.equals(RecentCallDBModel.class)) {
            RecentCallDBModelRealmProxy.insert(realm, (RecentCallDBModel) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection by picking the proxy from the first element's class alone and
     * using it for the rest of the collection too. The first element goes through the
     * single-object insert, and the remaining elements go through the proxy's iterator overload,
     * both sharing one cache created here.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is created once and shared between the first-element read and the iterator
        // overload below, which is what lets the overload start after the first element.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache is sized from objects.size() up front and is new for each call. For an empty
        // collection it is created with capacity 0 and never used.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // An empty collection skips the whole body, so the method returns without touching realm
        // and without throwing.
        if (iterator.hasNext()) {
            // Only this first element determines clazz; later elements are not inspected by the
            // mediator.
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(SyncTimeDBModel.class)) {
                SyncTimeDBModelRealmProxy.insert(realm, (SyncTimeDBModel) object, cache);
            } else if (clazz.equals(CategoryBaseDBModel.class)) {
                CategoryBaseDBModelRealmProxy.insert(realm, (CategoryBaseDBModel) object, cache);
            } else if (clazz.equals(RecentDBModel.class)) {
                RecentDBModelRealmProxy.insert(realm, (RecentDBModel) object, cache);
            } else if (clazz.equals(CategoryDBModel.class)) {
                CategoryDBModelRealmProxy.insert(realm, (CategoryDBModel) object, cache);
            } else if (clazz.equals(ContactDBModel.class)) {
                ContactDBModelRealmProxy.insert(realm, (ContactDBModel) object, cache);
            } else if (clazz.equals(FriendDBModel.class)) {
                FriendDBModelRealmProxy.insert(realm, (FriendDBModel) object, cache);
            } else if (clazz.equals(GroupMemberDBModel.class)) {
                GroupMemberDBModelRealmProxy.insert(realm, (GroupMemberDBModel) object, cache);
            } else if (clazz.equals(GroupSummaryDBModel.class)) {
                GroupSummaryDBModelRealmProxy.insert(realm, (GroupSummaryDBModel) object, cache);
            } else if (clazz.equals(MeetingDBModel.class)) {
                MeetingDBModelRealmProxy.insert(realm, (MeetingDBModel) object, cache);
            } else if (clazz.equals(UserDBModel.class)) {
                UserDBModelRealmProxy.insert(realm, (UserDBModel) object, cache);
            } else if (clazz.equals(PhoneDBModel.class)) {
                PhoneDBModelRealmProxy.insert(realm, (PhoneDBModel) object, cache);
            } else if (clazz.equals(RecentCallDBModel.class)) {
                RecentCallDBModelRealmProxy.insert(realm, (RecentCallDBModel) object, cache);
            } else {
                // An unknown first element throws here, before the iterator overload is reached,
                // so no later element is passed on.
                throw getMissingProxyClassException(clazz);
            }
            // The iterator has already advanced past the first element, so the proxy receives only
            // the rest. For three ContactDBModel objects, the first goes through the single insert
            // above and the iterator overload receives the second and third. With one element,
            // hasNext is false and only the single insert runs.
            if (iterator.hasNext()) {
                if (clazz.equals(SyncTimeDBModel.class)) {
                    SyncTimeDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CategoryBaseDBModel.class)) {
                    CategoryBaseDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RecentDBModel.class)) {
                    RecentDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CategoryDBModel.class)) {
                    CategoryDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ContactDBModel.class)) {
                    ContactDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FriendDBModel.class)) {
                    FriendDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GroupMemberDBModel.class)) {
                    GroupMemberDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GroupSummaryDBModel.class)) {
                    GroupSummaryDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MeetingDBModel.class)) {
                    MeetingDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserDBModel.class)) {
                    UserDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PhoneDBModel.class)) {
                    PhoneDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RecentCallDBModel.class)) {
                    RecentCallDBModelRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Single-object counterpart of insert that calls the proxy's insertOrUpdate instead. It uses
     * the same class derivation, makes no checkClass call and passes the caller-supplied cache
     * through.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(SyncTimeDBModel.class)) {
            SyncTimeDBModelRealmProxy.insertOrUpdate(realm, (SyncTimeDBModel) obj, cache);
        } else if (clazz.equals(CategoryBaseDBModel.class)) {
            CategoryBaseDBModelRealmProxy.insertOrUpdate(realm, (CategoryBaseDBModel) obj, cache);
        } else if (clazz.equals(RecentDBModel.class)) {
            RecentDBModelRealmProxy.insertOrUpdate(realm, (RecentDBModel) obj, cache);
        } else if (clazz.equals(CategoryDBModel.class)) {
            CategoryDBModelRealmProxy.insertOrUpdate(realm, (CategoryDBModel) obj, cache);
        } else if (clazz.equals(ContactDBModel.class)) {
            ContactDBModelRealmProxy.insertOrUpdate(realm, (ContactDBModel) obj, cache);
        } else if (clazz.equals(FriendDBModel.class)) {
            FriendDBModelRealmProxy.insertOrUpdate(realm, (FriendDBModel) obj, cache);
        } else if (clazz.equals(GroupMemberDBModel.class)) {
            GroupMemberDBModelRealmProxy.insertOrUpdate(realm, (GroupMemberDBModel) obj, cache);
        } else if (clazz.equals(GroupSummaryDBModel.class)) {
            GroupSummaryDBModelRealmProxy.insertOrUpdate(realm, (GroupSummaryDBModel) obj, cache);
        } else if (clazz.equals(MeetingDBModel.class)) {
            MeetingDBModelRealmProxy.insertOrUpdate(realm, (MeetingDBModel) obj, cache);
        } else if (clazz.equals(UserDBModel.class)) {
            UserDBModelRealmProxy.insertOrUpdate(realm, (UserDBModel) obj, cache);
        } else if (clazz.equals(PhoneDBModel.class)) {
            PhoneDBModelRealmProxy.insertOrUpdate(realm, (PhoneDBModel) obj, cache);
        } else if (clazz.equals(RecentCallDBModel.class)) {
            RecentCallDBModelRealmProxy.insertOrUpdate(realm, (RecentCallDBModel) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Mirrors the collection insert above but calls insertOrUpdate on both the single-object and
     * the iterator overloads. The first element's class again selects the proxy for the entire
     * collection, and the fresh cache is shared by both calls.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // A new cache per call means whatever the proxies store in it during one batch is gone by
        // the next call.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // For an empty collection nothing below runs and the method returns normally.
        if (iterator.hasNext()) {
            // The element read here decides which proxy handles the whole collection, and it is
            // consumed from the iterator before the rest is passed on.
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(SyncTimeDBModel.class)) {
                SyncTimeDBModelRealmProxy.insertOrUpdate(realm, (SyncTimeDBModel) object, cache);
            } else if (clazz.equals(CategoryBaseDBModel.class)) {
                CategoryBaseDBModelRealmProxy.insertOrUpdate(realm, (CategoryBaseDBModel) object, cache);
            } else if (clazz.equals(RecentDBModel.class)) {
                RecentDBModelRealmProxy.insertOrUpdate(realm, (RecentDBModel) object, cache);
            } else if (clazz.equals(CategoryDBModel.class)) {
                CategoryDBModelRealmProxy.insertOrUpdate(realm, (CategoryDBModel) object, cache);
            } else if (clazz.equals(ContactDBModel.class)) {
                ContactDBModelRealmProxy.insertOrUpdate(realm, (ContactDBModel) object, cache);
            } else if (clazz.equals(FriendDBModel.class)) {
                FriendDBModelRealmProxy.insertOrUpdate(realm, (FriendDBModel) object, cache);
            } else if (clazz.equals(GroupMemberDBModel.class)) {
                GroupMemberDBModelRealmProxy.insertOrUpdate(realm, (GroupMemberDBModel) object, cache);
            } else if (clazz.equals(GroupSummaryDBModel.class)) {
                GroupSummaryDBModelRealmProxy.insertOrUpdate(realm, (GroupSummaryDBModel) object, cache);
            } else if (clazz.equals(MeetingDBModel.class)) {
                MeetingDBModelRealmProxy.insertOrUpdate(realm, (MeetingDBModel) object, cache);
            } else if (clazz.equals(UserDBModel.class)) {
                UserDBModelRealmProxy.insertOrUpdate(realm, (UserDBModel) object, cache);
            } else if (clazz.equals(PhoneDBModel.class)) {
                PhoneDBModelRealmProxy.insertOrUpdate(realm, (PhoneDBModel) object, cache);
            } else if (clazz.equals(RecentCallDBModel.class)) {
                RecentCallDBModelRealmProxy.insertOrUpdate(realm, (RecentCallDBModel) object, cache);
            } else {
                // An unrecognised first element throws here, so the iterator overload is never
                // reached for that collection.
                throw getMissingProxyClassException(clazz);
            }
            // Entered only when a second element exists. For a list of two UserDBModel objects,
            // the first is handled by UserDBModelRealmProxy.insertOrUpdate with the object, and
            // the second reaches the same proxy through the iterator.
            if (iterator.hasNext()) {
                if (clazz.equals(SyncTimeDBModel.class)) {
                    SyncTimeDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CategoryBaseDBModel.class)) {
                    CategoryBaseDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RecentDBModel.class)) {
                    RecentDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CategoryDBModel.class)) {
                    CategoryDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ContactDBModel.class)) {
                    ContactDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FriendDBModel.class)) {
                    FriendDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GroupMemberDBModel.class)) {
                    GroupMemberDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GroupSummaryDBModel.class)) {
                    GroupSummaryDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MeetingDBModel.class)) {
                    MeetingDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserDBModel.class)) {
                    UserDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PhoneDBModel.class)) {
                    PhoneDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RecentCallDBModel.class)) {
                    RecentCallDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Hands json and the update flag to the matching proxy's createOrUpdateUsingJsonObject and
     * casts the result to E. Any JSONException from the proxy propagates, since nothing here
     * catches it.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // As in validateTable, the class is checked before dispatch, so a rejected class fails
        // before any proxy sees json.
        checkClass(clazz);

        if (clazz.equals(SyncTimeDBModel.class)) {
            return clazz.cast(SyncTimeDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CategoryBaseDBModel.class)) {
            return clazz.cast(CategoryBaseDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RecentDBModel.class)) {
            return clazz.cast(RecentDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CategoryDBModel.class)) {
            return clazz.cast(CategoryDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ContactDBModel.class)) {
            return clazz.cast(ContactDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FriendDBModel.class)) {
            return clazz.cast(FriendDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GroupMemberDBModel.class)) {
            return clazz.cast(GroupMemberDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GroupSummaryDBModel.class)) {
            return clazz.cast(GroupSummaryDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MeetingDBModel.class)) {
            return clazz.cast(MeetingDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserDBModel.class)) {
            return clazz.cast(UserDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PhoneDBModel.class)) {
            return clazz.cast(PhoneDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RecentCallDBModel.class)) {
            return clazz.cast(RecentCallDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Passes the Android JsonReader to the matching proxy and casts the result to E. The reader is
     * neither created nor closed here, and an IOException from the proxy propagates unchanged.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Checking the class first means a rejected class fails before the reader is handed to any
        // proxy.
        checkClass(clazz);

        if (clazz.equals(SyncTimeDBModel.class)) {
            return clazz.cast(SyncTimeDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(CategoryBaseDBModel.class)) {
            return clazz.cast(CategoryBaseDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RecentDBModel.class)) {
            return clazz.cast(RecentDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(CategoryDBModel.class)) {
            return clazz.cast(CategoryDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ContactDBModel.class)) {
            return clazz.cast(ContactDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FriendDBModel.class)) {
            return clazz.cast(FriendDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GroupMemberDBModel.class)) {
            return clazz.cast(GroupMemberDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GroupSummaryDBModel.class)) {
            return clazz.cast(GroupSummaryDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(MeetingDBModel.class)) {
            return clazz.cast(MeetingDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserDBModel.class)) {
            return clazz.cast(UserDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PhoneDBModel.class)) {
            return clazz.cast(PhoneDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RecentCallDBModel.class)) {
            return clazz.cast(RecentCallDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Asks the matching proxy for a detached copy of realmObject, forwarding maxDepth and the
     * caller's cache unchanged.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either generated by RealmProxy or the original type
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Unlike copyOrUpdate and insert, the class comes from getSuperclass without an instanceof
        // check, so realmObject is expected to be an instance of a class that directly extends one
        // of the twelve models. For a RealmObjectProxy extending MeetingDBModel, the ninth branch
        // matches.
        if (clazz.equals(SyncTimeDBModel.class)) {
            // The literal 0 is passed as the current depth for the object given here, alongside
            // maxDepth; the mediator itself does no depth counting.
            return clazz.cast(SyncTimeDBModelRealmProxy.createDetachedCopy((SyncTimeDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CategoryBaseDBModel.class)) {
            return clazz.cast(CategoryBaseDBModelRealmProxy.createDetachedCopy((CategoryBaseDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RecentDBModel.class)) {
            return clazz.cast(RecentDBModelRealmProxy.createDetachedCopy((RecentDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CategoryDBModel.class)) {
            return clazz.cast(CategoryDBModelRealmProxy.createDetachedCopy((CategoryDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ContactDBModel.class)) {
            return clazz.cast(ContactDBModelRealmProxy.createDetachedCopy((ContactDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FriendDBModel.class)) {
            return clazz.cast(FriendDBModelRealmProxy.createDetachedCopy((FriendDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GroupMemberDBModel.class)) {
            return clazz.cast(GroupMemberDBModelRealmProxy.createDetachedCopy((GroupMemberDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GroupSummaryDBModel.class)) {
            return clazz.cast(GroupSummaryDBModelRealmProxy.createDetachedCopy((GroupSummaryDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MeetingDBModel.class)) {
            return clazz.cast(MeetingDBModelRealmProxy.createDetachedCopy((MeetingDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserDBModel.class)) {
            return clazz.cast(UserDBModelRealmProxy.createDetachedCopy((UserDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PhoneDBModel.class)) {
            return clazz.cast(PhoneDBModelRealmProxy.createDetachedCopy((PhoneDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RecentCallDBModel.class)) {
            return clazz.cast(RecentCallDBModelRealmProxy.createDetachedCopy((RecentCallDBModel) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns true unconditionally; nothing in this class inspects the model classes or the
     * proxies to decide the answer.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
