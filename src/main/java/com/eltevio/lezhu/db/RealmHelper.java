/*
 * Stores door records, a city list and read marks in one local Realm database, and offers
 * synchronous and asynchronous ways to read and change them. Each door write comes in three
 * shapes: a server ChildsBean, an existing DefaultDoorEntity, or sixteen flat strings. The first
 * two unpack into the third. Asynchronous work goes through executeTransactionAsync, using small
 * Transaction classes that also serve as their own success and error callbacks and forward to
 * OnTransaction. The handles of those tasks and the live query listener are kept in fields, so
 * closeDefaultResource and closeCityResource can cancel or detach them when the caller is done.
 */
package com.eltevio.lezhu.db;

import android.content.Context;
import android.support.annotation.NonNull;

import com.eltevio.lezhu.entity.CityDBEntity;
import com.eltevio.lezhu.entity.CityEntity;
import com.eltevio.lezhu.entity.DefaultDoorEntity;
import com.eltevio.lezhu.entity.PermitsEntity;
import com.eltevio.lezhu.entity.ReadEntity;
import com.eltevio.lezhu.util.LogUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one Realm instance, opened in the constructor. A Realm instance is bound to the thread
 * that opened it, so every method here that uses mRealm directly must run on that same thread. The
 * async methods also need that thread to have a Looper, because Realm delivers their callbacks and
 * change notifications through it.
 */
public class RealmHelper {
    private Context mContext;
    /**
     * Opened once per helper and never closed in this class. All synchronous reads and writes, and
     * every async task submission, go through this instance.
     */
    private Realm mRealm;
    private static final String DB_NAME = "lezhu.realm";
    /**
     * The listener attached by aysnQueryDefaultDoor, kept so closeDefaultResource can remove
     * exactly the instance that was added.
     */
    private DefaultRealmChangeListener mDefaultRealmChangeListener;
    /**
     * Kept in a field so the async results stay strongly reachable; Realm only keeps notifying
     * listeners on results objects that are still referenced.
     */
    private RealmResults<DefaultDoorEntity> mDefaultDoorEntity;
    /**
     * Handle of the most recent asynchronous door transaction. Every async door method overwrites
     * it, so closeDefaultResource reaches only the latest one.
     */
    private RealmAsyncTask trainsactionDefault;
    /**
     * Shared by insertAllCity and insertRead, so it tracks whichever of those two ran last.
     */
    private RealmAsyncTask transactionCity;

    public RealmHelper(Context context) {
        this.mContext = context;
        // deleteRealmIfMigrationNeeded makes a schema change wipe the stored file and start empty
        // instead of throwing. Doors, cities and read marks are then lost rather than migrated.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().name(DB_NAME).build();
        mRealm = Realm.getInstance(realmConfig);
    }

    public boolean isDefaultDoor(String id) {
        RealmQuery<DefaultDoorEntity> realmQuery = mRealm.where(DefaultDoorEntity.class);
        // Only the id is matched, so any row carrying that id counts, whatever its unique or
        // serial.
        RealmResults<DefaultDoorEntity> defaultDoorEntity = realmQuery.equalTo("id", id).findAll();
        List<DefaultDoorEntity> defaultDoorEntities = mRealm.copyFromRealm(defaultDoorEntity);
        // copyFromRealm detaches the rows into a plain list before size is read; one matching row
        // or more gives true, none gives false.
        return defaultDoorEntities.size()>0? true: false;
    }

    public List<String> queryDefaultDoorUnique(String id) {
        RealmQuery<DefaultDoorEntity> realmQuery = mRealm.where(DefaultDoorEntity.class);
        RealmResults<DefaultDoorEntity> defaultDoorEntity = realmQuery.equalTo("id", id).findAll();
        List<DefaultDoorEntity> defaultDoorEntities = mRealm.copyFromRealm(defaultDoorEntity);
        List<String> uniques = new ArrayList<>();
        for (DefaultDoorEntity doorEntity : defaultDoorEntities) {
            // Each entry joins unique and serial with '#': unique "u1" and serial "7" give "u1#7".
            // There is one entry per matching row in query order, so duplicate rows give duplicate
            // strings, and an unknown id gives an empty list.
            uniques.add(doorEntity.getUnique() + "#" + doorEntity.getSerial());
        }
        return uniques;
    }

    /**
     * Synchronous delete. The parameter order is id, unique, serial, whereas asynDeleteDefaultDoor
     * and DeleteTransaction take serial before unique.
     */
    public void deleteDefaultDoor(final String  openId,final String owner_unique,final String serial){
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<DefaultDoorEntity> realmQuery = realm.where(DefaultDoorEntity.class);
                // All three fields must match. findFirst returns null when none do, so a missing
                // row is a silent no-op. When several rows match, only the first is removed.
                DefaultDoorEntity defaultdoorEntity = realmQuery.equalTo("id", openId).equalTo("serial",serial).equalTo("unique",owner_unique).findFirst();
                if(defaultdoorEntity != null){
                    defaultdoorEntity.deleteFromRealm();
                }

            }
        });
    }


    /**
     * Runs synchronously on the calling thread through updateDefaultDoor, with no callback.
     * ChildsBean fields map owner_unique to unique, towns_sequence to community_unique and
     * buildeSequence to building_unique. A ChildsBean whose getDevice returns null throws here
     * before the database is touched.
     */
    public void asynUpdateDefaultDoor(String openId, PermitsEntity.DataBean.PermitBean.ChildsBean childsBean) {
        updateDefaultDoor(openId,
                childsBean.getOwner_unique(),
                childsBean.getDevice().getDevice_unique(),
                childsBean.getName(),
                childsBean.getDevice().getSerial(),
                childsBean.getDevice().getAccess_cipher(),
                childsBean.getCoordinate(),
                childsBean.getDevice().getMac(),
                childsBean.getRemote_file(),
                childsBean.getTowns_sequence(),
                childsBean.getCommunityName(),
                childsBean.getBuildeSequence(),
                childsBean.getBuildName(),
                childsBean.getRoom(),
                childsBean.getCom_distance(),
                childsBean.getUser_distance());
    }

    /**
     * Passes the entity's own fields back in, so it rewrites the stored row that matches this
     * entity's serial, unique and the given openId.
     */
    public void updateDefaultDoor(String openId, DefaultDoorEntity doorEntity) {
        updateDefaultDoor(openId,
                doorEntity.getUnique(),
                doorEntity.getDevice_unique(),
                doorEntity.getName(),
                doorEntity.getSerial(),
                doorEntity.getAccess_cipher(),
                doorEntity.getCoordinate(),
                doorEntity.getMac(),
                doorEntity.getRemote_file(),
                doorEntity.getCommunity_unique(),
                doorEntity.getCommunity_name(),
                doorEntity.getBuilding_unique(),
                doorEntity.getBuilding_name(),
                doorEntity.getRoom(),
                doorEntity.getCom_distance(),
                doorEntity.getUser_distance());
    }

    public void updateDefaultDoor(String openId,

                                  String unique,
                                  String devYiceUnique,
                                  String name,
                                  String serial,
                                  String accessCipher,
                                  String coordinate,
                                  String mac,
                                  String remoteFile,
                                  String communityUnique,
                                  String communityName,
                                  String buildingUnique,
                                  String buildingName,
                                  String room,
                                  String com_distance,
                                  String user_distance) {
        // The lookup runs outside any transaction; a write transaction is opened only if a row is
        // found, so no match costs no write.
        RealmQuery<DefaultDoorEntity> realmQuery = mRealm.where(DefaultDoorEntity.class);
        // serial, unique and openId form the match key, and the same serial and unique are written
        // back, so this method can never change them. For example, a row with id "A", unique "u1"
        // and serial "s1", updated with serial "s2", is not found and nothing is written.
        DefaultDoorEntity defaultdoorEntity = realmQuery.equalTo("serial", serial).equalTo("unique", unique).
                equalTo("id", openId).findFirst();
        if (defaultdoorEntity != null) {
            // Setters on a managed object are only allowed while a write transaction is open, so
            // begin must come before the first setter and commit after the last.
            mRealm.beginTransaction();
            defaultdoorEntity.setUnique(unique);
            defaultdoorEntity.setDevice_unique(devYiceUnique);
            defaultdoorEntity.setName(name);
            defaultdoorEntity.setSerial(serial);
            defaultdoorEntity.setAccess_cipher(accessCipher);
            defaultdoorEntity.setCoordinate(coordinate);
            defaultdoorEntity.setMac(mac);
            defaultdoorEntity.setRemote_file(remoteFile);
            defaultdoorEntity.setCommunity_unique(communityUnique);
            defaultdoorEntity.setCommunity_name(communityName);
            defaultdoorEntity.setBuilding_unique(buildingUnique);
            defaultdoorEntity.setBuilding_name(buildingName);
            defaultdoorEntity.setRoom(room);
            defaultdoorEntity.setCom_distance(com_distance);
            defaultdoorEntity.setUser_distance(user_distance);
            mRealm.commitTransaction();
        }
    }

    /**
     * Synchronous despite the listener parameter. The copy is handed to the listener inside a
     * write transaction on mRealm, before it commits, so the listener must not begin another
     * transaction on this Realm.
     */
    public void queryDefaultDoor(final String id, final OnRealmChangeListener onRealmChangeListener) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<DefaultDoorEntity> realmQuery = mRealm.where(DefaultDoorEntity.class);
                RealmResults<DefaultDoorEntity> defaultDoorEntity = realmQuery.equalTo("id", id).findAll();
                // copyFromRealm gives plain objects that stay readable after the transaction ends.
                // An id with no rows yields an empty list, which is still delivered.
                List<DefaultDoorEntity> defaultDoorEntities = mRealm.copyFromRealm(defaultDoorEntity);
                if (onRealmChangeListener != null) {
                    onRealmChangeListener.onChange(defaultDoorEntities);
                }

            }
        });
    }

    /**
     * Same ChildsBean-to-field mapping as asynUpdateDefaultDoor, ending in the synchronous
     * createObject insert below.
     */
    public void insertDefaultDoor(String openId, PermitsEntity.DataBean.PermitBean.ChildsBean childsBean) {
        insertDefaultDoor(openId,
                childsBean.getOwner_unique(),
                childsBean.getDevice().getDevice_unique(),
                childsBean.getName(),
                childsBean.getDevice().getSerial(),
                childsBean.getDevice().getAccess_cipher(),
                childsBean.getCoordinate(),
                childsBean.getDevice().getMac(),
                childsBean.getRemote_file(),
                childsBean.getTowns_sequence(),
                childsBean.getCommunityName(),
                childsBean.getBuildeSequence(),
                childsBean.getBuildName(),
                childsBean.getRoom(),
                childsBean.getCom_distance(),
                childsBean.getUser_distance());
    }

    /**
     * Same mapping, ending in copyToDefaultDoor, which builds the object outside Realm and then
     * copies it in.
     */
    public void copyToDefaultDoor(String openId, PermitsEntity.DataBean.PermitBean.ChildsBean childsBean) {
        copyToDefaultDoor(openId,
                childsBean.getOwner_unique(),
                childsBean.getDevice().getDevice_unique(),
                childsBean.getName(),
                childsBean.getDevice().getSerial(),
                childsBean.getDevice().getAccess_cipher(),
                childsBean.getCoordinate(),
                childsBean.getDevice().getMac(),
                childsBean.getRemote_file(),
                childsBean.getTowns_sequence(),
                childsBean.getCommunityName(),
                childsBean.getBuildeSequence(),
                childsBean.getBuildName(),
                childsBean.getRoom(),
                childsBean.getCom_distance(),
                childsBean.getUser_distance());
    }


    /**
     * Re-inserts an entity's fields as a new row under the given openId, so the same door can be
     * stored under several ids.
     */
    public void insertDefaultDoor(String openId, DefaultDoorEntity doorEntity) {
        insertDefaultDoor(openId,
                doorEntity.getUnique(),
                doorEntity.getDevice_unique(),
                doorEntity.getName(),
                doorEntity.getSerial(),
                doorEntity.getAccess_cipher(),
                doorEntity.getCoordinate(),
                doorEntity.getMac(),
                doorEntity.getRemote_file(),
                doorEntity.getCommunity_unique(),
                doorEntity.getCommunity_name(),
                doorEntity.getBuilding_unique(),
                doorEntity.getBuilding_name(),
                doorEntity.getRoom(),
                doorEntity.getCom_distance(),
                doorEntity.getUser_distance());
    }

    /**
     * Same as the entity overload of insertDefaultDoor, but it goes through copyToRealm instead of
     * createObject.
     */
    public void copyToDefaultDoor(String openId, DefaultDoorEntity doorEntity) {
        copyToDefaultDoor(openId,
                doorEntity.getUnique(),
                doorEntity.getDevice_unique(),
                doorEntity.getName(),
                doorEntity.getSerial(),
                doorEntity.getAccess_cipher(),
                doorEntity.getCoordinate(),
                doorEntity.getMac(),
                doorEntity.getRemote_file(),
                doorEntity.getCommunity_unique(),
                doorEntity.getCommunity_name(),
                doorEntity.getBuilding_unique(),
                doorEntity.getBuilding_name(),
                doorEntity.getRoom(),
                doorEntity.getCom_distance(),
                doorEntity.getUser_distance());
    }

    /**
     * Builds an unmanaged DefaultDoorEntity on the calling thread, then copies it into Realm in a
     * synchronous transaction. No existing row is looked up or matched first.
     */
    public void copyToDefaultDoor(final String id,
                                    final String unique,
                                    final String device_unique,
                                    final String name,
                                    final String serial,
                                    final String access_cipher,
                                    final String coordinate,
                                    final String mac,
                                    final String remote_file,
                                    final String community_unique,
                                    final String community_name,
                                    final String building_unique,
                                    final String building_name,
                                    final String room,
                                    final String com_distance,
                                    final String user_distance) {
        // The object stays unmanaged until copyToRealm, so setting its fields needs no open
        // transaction.
        final DefaultDoorEntity defaultDoorEntity = new DefaultDoorEntity();
        defaultDoorEntity.setId(id);
        defaultDoorEntity.setUnique(unique);
        defaultDoorEntity.setDevice_unique(device_unique);
        defaultDoorEntity.setName(name);
        defaultDoorEntity.setSerial(serial);
        defaultDoorEntity.setAccess_cipher(access_cipher);
        defaultDoorEntity.setCoordinate(coordinate);
        defaultDoorEntity.setMac(mac);
        defaultDoorEntity.setRemote_file(remote_file);
        defaultDoorEntity.setCommunity_unique(community_unique);
        defaultDoorEntity.setCommunity_name(community_name);
        defaultDoorEntity.setBuilding_unique(building_unique);
        defaultDoorEntity.setBuilding_name(building_name);
        defaultDoorEntity.setRoom(room);
        defaultDoorEntity.setCom_distance(com_distance);
        defaultDoorEntity.setUser_distance(user_distance);
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                LogUtils.e("execute!!!");
                // copyToRealm stores a managed copy; defaultDoorEntity itself stays unmanaged
                // afterward.
                realm.copyToRealm(defaultDoorEntity);
            }
        });
    }

    /**
     * Creates the managed row inside the transaction and fills it there. Setters on a managed
     * object need an open write transaction, which is why all sixteen calls sit inside execute.
     */
    public void insertDefaultDoor(final String id,
                                  final String unique,
                                  final String devYiceUnique,
                                  final String name,
                                  final String serial,
                                  final String accessCipher,
                                  final String coordinate,
                                  final String mac,
                                  final String remoteFile,
                                  final String communityUnique,
                                  final String communityName,
                                  final String buildingUnique,
                                  final String buildingName,
                                  final String room,
                                  final String com_distance,
                                  final String user_distance) {

        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // createObject adds the row at once. If a later setter throws, executeTransaction
                // cancels the transaction and the new row is discarded with it.
                DefaultDoorEntity defaultDoorEntity = realm.createObject(DefaultDoorEntity.class);
                defaultDoorEntity.setId(id);
                defaultDoorEntity.setUnique(unique);
                defaultDoorEntity.setDevice_unique(devYiceUnique);
                defaultDoorEntity.setName(name);
                defaultDoorEntity.setSerial(serial);
                defaultDoorEntity.setAccess_cipher(accessCipher);
                defaultDoorEntity.setCoordinate(coordinate);
                defaultDoorEntity.setMac(mac);
                defaultDoorEntity.setRemote_file(remoteFile);
                defaultDoorEntity.setCommunity_unique(communityUnique);
                defaultDoorEntity.setCommunity_name(communityName);
                defaultDoorEntity.setBuilding_unique(buildingUnique);
                defaultDoorEntity.setBuilding_name(buildingName);
                defaultDoorEntity.setRoom(room);
                defaultDoorEntity.setCom_distance(com_distance);
                defaultDoorEntity.setUser_distance(user_distance);

            }
        });
    }

    public void insertDefaultDoor(final DefaultDoorEntity defaultDoorEntity) {

        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealmOrUpdate overwrites the row whose primary key matches, or inserts a
                // new one. Realm rejects this call unless DefaultDoorEntity declares a primary
                // key.
                mRealm.copyToRealmOrUpdate(defaultDoorEntity);
            }
        });
    }

    /**
     * Starts a background query and returns at once. The list arrives later through the listener,
     * first when loading ends and again after every committed change to matching rows, until
     * closeDefaultResource removes it.
     */
    public void aysnQueryDefaultDoor(String id, OnRealmChangeListener onRealmChangeListener) {
        RealmQuery<DefaultDoorEntity> realmQuery = mRealm.where(DefaultDoorEntity.class);
        // findAllAsync returns an empty, not yet loaded result set immediately. Both fields are
        // replaced on every call, so closeDefaultResource detaches only the listener from the
        // latest call.
        mDefaultDoorEntity = realmQuery.equalTo("id", id).findAllAsync();
        mDefaultRealmChangeListener = new DefaultRealmChangeListener(onRealmChangeListener);
        mDefaultDoorEntity.addChangeListener(mDefaultRealmChangeListener);
    }

    /**
     * ChildsBean overload of the callback-driven async insert, using the same field mapping as the
     * synchronous variants.
     */
    public void asynInsertDefaultDoor(final String openId, final PermitsEntity.DataBean.PermitBean.ChildsBean childsBean, OnTransaction onTransaction) {
        asynInsertDefaultDoor(openId,
                childsBean.getOwner_unique(),
                childsBean.getDevice().getDevice_unique(),
                childsBean.getName(),
                childsBean.getDevice().getSerial(),
                childsBean.getDevice().getAccess_cipher(),
                childsBean.getCoordinate(),
                childsBean.getDevice().getMac(),
                childsBean.getRemote_file(),
                childsBean.getTowns_sequence(),
                childsBean.getCommunityName(),
                childsBean.getBuildeSequence(),
                childsBean.getBuildName(),
                childsBean.getRoom(),
                childsBean.getCom_distance(),
                childsBean.getUser_distance(),
                onTransaction);
    }


    /**
     * Re-inserts an existing entity's fields as a new row under openId, on a worker thread.
     */
    public void asynInsertDefaultDoor(final String openId, DefaultDoorEntity doorEntity, OnTransaction onTransaction) {
        asynInsertDefaultDoor(openId,
                doorEntity.getUnique(),
                doorEntity.getDevice_unique(),
                doorEntity.getName(),
                doorEntity.getSerial(),
                doorEntity.getAccess_cipher(),
                doorEntity.getCoordinate(),
                doorEntity.getMac(),
                doorEntity.getRemote_file(),
                doorEntity.getCommunity_unique(),
                doorEntity.getCommunity_name(),
                doorEntity.getBuilding_unique(),
                doorEntity.getBuilding_name(),
                doorEntity.getRoom(),
                doorEntity.getCom_distance(),
                doorEntity.getUser_distance(),
                onTransaction);
    }

    public void asynInsertDefaultDoor(final String id,
                                      final String unique,
                                      final String devYiceUnique,
                                      final String name,
                                      final String serial,
                                      final String accessCipher,
                                      final String coordinate,
                                      final String mac,
                                      final String remoteFile,
                                      final String communityUnique,
                                      final String communityName,
                                      final String buildingUnique,
                                      final String buildingName,
                                      final String room,
                                      final String com_distance,
                                      final String user_distance, OnTransaction onTransaction) {
        // The sixteen values are captured as Strings in InsertTransaction, so only immutable data
        // crosses to Realm's worker thread and no managed object from mRealm is handed over.
        InsertTransaction insertTransaction = new InsertTransaction(id,
                unique,
                devYiceUnique,
                name,
                serial,
                accessCipher,
                coordinate,
                mac,
                remoteFile,
                communityUnique,
                communityName,
                buildingUnique,
                buildingName,
                room,
                com_distance,
                user_distance,
                onTransaction);
        // One object serves as the transaction, the success callback and the error callback. Realm
        // runs execute on a worker thread and delivers onSuccess or onError back on this thread's
        // Looper.
        trainsactionDefault = mRealm.executeTransactionAsync(insertTransaction, insertTransaction, insertTransaction);

    }


    public void asynInsertDefaultDoor(DefaultDoorEntity defaultDoorEntity, OnTransaction onTransaction) {
        // The entity is stored by reference and read later on the worker thread, not copied field
        // by field here.
        InsertCopyToTransaction insertTransaction = new InsertCopyToTransaction(defaultDoorEntity, onTransaction);
        trainsactionDefault = mRealm.executeTransactionAsync(insertTransaction, insertTransaction, insertTransaction);
    }

    /**
     * Unlike the overload without a callback, this runs off the calling thread through
     * UpdateTransaction.
     */
    public void asynUpdateDefaultDoor(String openId, PermitsEntity.DataBean.PermitBean.ChildsBean childsBean, OnTransaction onTransaction) {
        asynUpdateDefaultDoor(openId,
                childsBean.getOwner_unique(),
                childsBean.getDevice().getDevice_unique(),
                childsBean.getName(),
                childsBean.getDevice().getSerial(),
                childsBean.getDevice().getAccess_cipher(),
                childsBean.getCoordinate(),
                childsBean.getDevice().getMac(),
                childsBean.getRemote_file(),
                childsBean.getTowns_sequence(),
                childsBean.getCommunityName(),
                childsBean.getBuildeSequence(),
                childsBean.getBuildName(),
                childsBean.getRoom(),
                childsBean.getCom_distance(),
                childsBean.getUser_distance(),
                onTransaction);
    }

    public void asynUpdateDefaultDoor(String openId, DefaultDoorEntity doorEntity, OnTransaction onTransaction) {
        asynUpdateDefaultDoor(openId,
                doorEntity.getUnique(),
                doorEntity.getDevice_unique(),
                doorEntity.getName(),
                doorEntity.getSerial(),
                doorEntity.getAccess_cipher(),
                doorEntity.getCoordinate(),
                doorEntity.getMac(),
                doorEntity.getRemote_file(),
                doorEntity.getCommunity_unique(),
                doorEntity.getCommunity_name(),
                doorEntity.getBuilding_unique(),
                doorEntity.getBuilding_name(),
                doorEntity.getRoom(),
                doorEntity.getCom_distance(),
                doorEntity.getUser_distance(),
                onTransaction);
    }

    public void asynUpdateDefaultDoor(String openId,

                                      String unique,
                                      String devYiceUnique,
                                      String name,
                                      String serial,
                                      String accessCipher,
                                      String coordinate,
                                      String mac,
                                      String remoteFile,
                                      String communityUnique,
                                      String communityName,
                                      String buildingUnique,
                                      String buildingName,
                                      String room,
                                      String com_distance,
                                      String user_distance, OnTransaction onTransaction) {
        // Uses the same serial, unique and id key as the synchronous update, so the same no-op
        // rule applies when nothing matches.
        UpdateTransaction updateTransaction = new UpdateTransaction(
                openId,
                unique,
                devYiceUnique,
                name,
                serial,
                accessCipher,
                coordinate,
                mac,
                remoteFile,
                communityUnique,
                communityName,
                buildingUnique,
                buildingName,
                room,
                com_distance,
                user_distance,
                onTransaction);
        trainsactionDefault = mRealm.executeTransactionAsync(updateTransaction, updateTransaction, updateTransaction);
    }


    /**
     * The parameter order is id, serial, unique, which swaps the last two compared with
     * deleteDefaultDoor.
     */
    public void asynDeleteDefaultDoor(final String id, final String serial, final String unique, OnTransaction onTransaction) {

        DeleteTransaction deleteTransaction = new DeleteTransaction(
                id,
                serial,
                unique,
                onTransaction);
        // Only the transaction is passed here, with no success or error arguments.
        trainsactionDefault = mRealm.executeTransactionAsync(deleteTransaction);
    }


    /**
     * Call this when the owner of door queries goes away. It detaches the live listener and
     * cancels the latest stored door transaction if that has not already been cancelled. Tasks
     * whose handles were overwritten earlier are not reached.
     */
    public void closeDefaultResource() {
        if (mDefaultDoorEntity != null) {
            mDefaultDoorEntity.removeChangeListener(mDefaultRealmChangeListener);
        }
        if (trainsactionDefault != null && !trainsactionDefault.isCancelled()) trainsactionDefault.cancel();
    }


    /**
     * Receives detached copies, so implementers may keep the list after the Realm changes or
     * closes.
     */
    public interface OnRealmChangeListener {
        void onChange(List<DefaultDoorEntity> defaultDoorEntities);
    }

    /**
     * A non-static inner class, so it can reach the outer mRealm to copy results on the Realm's
     * own thread.
     */
    public class DefaultRealmChangeListener implements RealmChangeListener<RealmResults<DefaultDoorEntity>> {
        private OnRealmChangeListener onRealmChangeListener;

        public DefaultRealmChangeListener(OnRealmChangeListener onRealmChangeListener) {
            this.onRealmChangeListener = onRealmChangeListener;
        }

        /**
         * Called by Realm on the thread that ran aysnQueryDefaultDoor, once when the async query
         * finishes and again after each committed change to matching rows.
         */
        @Override
        public void onChange(RealmResults<DefaultDoorEntity> defaultDoorEntity) {
            //判断这个RealmReault是否被加载了
            if (defaultDoorEntity.isLoaded()) {
                //进行了数据复制
                List<DefaultDoorEntity> defaultDoorEntities = mRealm.copyFromRealm(defaultDoorEntity);
                // A null callback is allowed and simply drops the copied list.
                if (onRealmChangeListener != null) {
                    onRealmChangeListener.onChange(defaultDoorEntities);
                }
            }

        }
    }


    /**
     * Converts every CityDBEntity row into a fresh CityEntity.DataBean, copying cname, unique_id
     * and search_index. The returned list is therefore independent of Realm and can outlive it; an
     * empty table gives an empty list.
     */
    public List<CityEntity.DataBean> queryAllCity() {

        List<CityEntity.DataBean> dataBeans = new ArrayList<>();
        RealmQuery<CityDBEntity> realmQuery = mRealm.where(CityDBEntity.class);
        RealmResults<CityDBEntity> cityDBEntityRealmResults = realmQuery.findAll();
        // Indexing into RealmResults reads each row lazily, so get(i) is called once per field,
        // three times per row.
        for (int i = 0; i < cityDBEntityRealmResults.size(); i++) {
            CityEntity.DataBean dataBean = new CityEntity.DataBean();
            dataBean.setCname(cityDBEntityRealmResults.get(i).getCname());
            dataBean.setUnique_id(cityDBEntityRealmResults.get(i).getUnique_id());
            dataBean.setSearch_index(cityDBEntityRealmResults.get(i).getSearch_index());
            dataBeans.add(dataBean);
        }
        return dataBeans;
    }

    /**
     * Appends one CityDBEntity per DataBean in a background transaction; existing rows are neither
     * checked nor removed first. If getData returns null or any step throws, the whole batch is
     * rolled back. No callbacks are passed, so the caller gets no completion signal, and
     * closeCityResource can cancel the task.
     */
    public void insertAllCity(final CityEntity cityEntity) {
        transactionCity = mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                List<CityEntity.DataBean> dataBeans = cityEntity.getData();
                for (int i = 0; i < dataBeans.size(); i++) {
                    CityDBEntity cityDBEntity = realm.createObject(CityDBEntity.class);
                    cityDBEntity.setCname(dataBeans.get(i).getCname());
                    cityDBEntity.setUnique_id(dataBeans.get(i).getUnique_id());
                    cityDBEntity.setSearch_index(dataBeans.get(i).getSearch_index());
                }

            }
        });
    }


    /**
     * Scans every ReadEntity row and returns true on the first whose unique equals the argument,
     * so an empty table returns false. Cost grows linearly with the number of stored marks.
     */
    public boolean isReade(String unique) {

        RealmQuery<ReadEntity> realmQuery = mRealm.where(ReadEntity.class);
        RealmResults<ReadEntity> readEntities = realmQuery.findAll();
        for (ReadEntity readEntity : readEntities) {
            if (readEntity.getUnique().equals(unique)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a read mark in the background without checking for an existing one. isReade still
     * answers correctly with duplicates, because it stops at the first match.
     */
    public void insertRead(final String unique) {
        transactionCity = mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ReadEntity readEntity = realm.createObject(ReadEntity.class);
                readEntity.setUnique(unique);
            }
        });
    }

    /**
     * Removes every read mark in one synchronous transaction.
     */
    public void deleteRead() {
        RealmQuery<ReadEntity> realmQuery = mRealm.where(ReadEntity.class);
        // The results are fetched before the transaction on the same thread and same Realm. That
        // works because executeTransaction runs synchronously on mRealm, where these results are
        // valid.
        final RealmResults<ReadEntity> readEntities = realmQuery.findAll();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                readEntities.deleteAllFromRealm();
            }
        });
    }


    /**
     * Cancels only whichever of insertAllCity or insertRead stored its handle last.
     */
    public void closeCityResource() {
        if (transactionCity != null && !transactionCity.isCancelled())
            transactionCity.cancel();
    }

    /**
     * Callback for the async door methods; Realm calls it on the thread that started the
     * transaction, after the commit or the rollback.
     */
    public interface OnTransaction {
        void onSuccess();

        void onError(Throwable e);

    }

    /**
     * Bundles the insert data with its callbacks, so one object can be passed as all three
     * arguments of executeTransactionAsync.
     */
    public class InsertTransaction implements Realm.Transaction, Realm.Transaction.OnSuccess, Realm.Transaction.OnError {
        private String id;
        private String unique;
        private String device_unique;
        private String name;
        private String serial;
        private String access_cipher;
        private String coordinate;
        private String mac;
        private String remote_file;
        private String community_unique;
        private String community_name;
        private String building_unique;
        private String building_name;
        private String room;
        private String com_distance;
        private String user_distance;
        private OnTransaction onTransaction;

        public InsertTransaction(String id,
                                 String unique,
                                 String device_unique,
                                 String name,
                                 String serial,
                                 String access_cipher,
                                 String coordinate,
                                 String mac,
                                 String remote_file,
                                 String community_unique,
                                 String community_name,
                                 String building_unique,
                                 String building_name,
                                 String room,
                                 String com_distance,
                                 String user_distance,
                                 OnTransaction onTransaction) {
            this.id = id;
            this.unique = unique;
            this.device_unique = device_unique;
            this.name = name;
            this.serial = serial;
            this.access_cipher = access_cipher;
            this.coordinate = coordinate;
            this.mac = mac;
            this.remote_file = remote_file;
            this.community_unique = community_unique;
            this.community_name = community_name;
            this.building_unique = building_unique;
            this.building_name = building_name;
            this.room = room;
            this.onTransaction = onTransaction;
            this.com_distance = com_distance;
            this.user_distance = user_distance;
        }

        /**
         * Runs on Realm's worker thread with the realm it supplies, not mRealm. createObject
         * appends a new row, and no match on id, serial or unique is made first.
         */
        @Override
        public void execute(Realm realm) {
            DefaultDoorEntity defaultDoorEntity = realm.createObject(DefaultDoorEntity.class);
            defaultDoorEntity.setId(id);
            defaultDoorEntity.setUnique(unique);
            defaultDoorEntity.setDevice_unique(device_unique);
            defaultDoorEntity.setName(name);
            defaultDoorEntity.setSerial(serial);
            defaultDoorEntity.setAccess_cipher(access_cipher);
            defaultDoorEntity.setCoordinate(coordinate);
            defaultDoorEntity.setMac(mac);
            defaultDoorEntity.setRemote_file(remote_file);
            defaultDoorEntity.setCommunity_unique(community_unique);
            defaultDoorEntity.setCommunity_name(community_name);
            defaultDoorEntity.setBuilding_unique(building_unique);
            defaultDoorEntity.setBuilding_name(building_name);
            defaultDoorEntity.setRoom(room);
            defaultDoorEntity.setCom_distance(com_distance);
            defaultDoorEntity.setUser_distance(user_distance);
        }

        /**
         * Runs on the starting thread after the transaction has been rolled back; a null
         * OnTransaction simply ignores the error.
         */
        @Override
        public void onError(Throwable error) {
            if (onTransaction != null) {
                onTransaction.onError(error);
            }
        }

        /**
         * Runs on the starting thread once the commit is visible there, so a read on mRealm inside
         * the callback sees the new row.
         */
        @Override
        public void onSuccess() {
            if (onTransaction != null) {
                onTransaction.onSuccess();
            }
        }
    }


    /**
     * Stores a whole entity with copyToRealmOrUpdate instead of setting fields one by one. Like
     * InsertTransaction, it is its own success and error callback.
     */
    public class InsertCopyToTransaction implements Realm.Transaction, Realm.Transaction.OnSuccess, Realm.Transaction.OnError {
        private OnTransaction onTransaction;
        private DefaultDoorEntity defaultDoorEntity;

        public InsertCopyToTransaction(DefaultDoorEntity defaultDoorEntity, OnTransaction onTransaction) {
            this.defaultDoorEntity = defaultDoorEntity;
            this.onTransaction = onTransaction;
        }

        @Override
        public void execute(Realm realm) {
            // The entity is read here on the worker thread. Realm rejects copyToRealmOrUpdate
            // unless DefaultDoorEntity declares a primary key.
            realm.copyToRealmOrUpdate(defaultDoorEntity);
        }

        @Override
        public void onError(Throwable error) {
            if (onTransaction != null) {
                onTransaction.onError(error);
            }
        }

        @Override
        public void onSuccess() {
            if (onTransaction != null) {
                onTransaction.onSuccess();
            }
        }
    }


    /**
     * Async counterpart of updateDefaultDoor, with the same serial, unique and id key and the same
     * no-op when nothing matches.
     */
    public class UpdateTransaction implements Realm.Transaction, Realm.Transaction.OnSuccess, Realm.Transaction.OnError {
        private String id;
        private String unique;
        private String device_unique;
        private String name;
        private String serial;
        private String access_cipher;
        private String coordinate;
        private String mac;
        private String remote_file;
        private String community_unique;
        private String community_name;
        private String building_unique;
        private String building_name;
        private String room;
        private String com_distance;
        private OnTransaction onTransaction;
        private String user_distance;

        public UpdateTransaction(String id,
                                 String unique,
                                 String device_unique,
                                 String name,
                                 String serial,
                                 String access_cipher,
                                 String coordinate,
                                 String mac,
                                 String remote_file,
                                 String community_unique,
                                 String community_name,
                                 String building_unique,
                                 String building_name,
                                 String room,
                                 String com_distance,
                                 String user_distance,
                                 OnTransaction onTransaction) {
            this.id = id;
            this.unique = unique;
            this.device_unique = device_unique;
            this.name = name;
            this.serial = serial;
            this.access_cipher = access_cipher;
            this.coordinate = coordinate;
            this.mac = mac;
            this.remote_file = remote_file;
            this.community_unique = community_unique;
            this.community_name = community_name;
            this.building_unique = building_unique;
            this.building_name = building_name;
            this.room = room;
            this.onTransaction = onTransaction;
            this.com_distance = com_distance;
            this.user_distance = user_distance;
        }

        @Override
        public void execute(@NonNull Realm realm) {
            // Queries through the worker's realm; objects from mRealm cannot be used on this
            // thread.
            RealmQuery<DefaultDoorEntity> realmQuery = realm.where(DefaultDoorEntity.class);
            DefaultDoorEntity defaultdoorEntity = realmQuery.equalTo("serial", serial).equalTo("unique", unique).
                    equalTo("id", id).findFirst();

            // A missing row still ends in onSuccess, because the transaction itself completes
            // normally.
            if (defaultdoorEntity != null) {

                defaultdoorEntity.setUnique(unique);
                defaultdoorEntity.setDevice_unique(device_unique);
                defaultdoorEntity.setName(name);
                defaultdoorEntity.setSerial(serial);
                defaultdoorEntity.setAccess_cipher(access_cipher);
                defaultdoorEntity.setCoordinate(coordinate);
                defaultdoorEntity.setMac(mac);
                defaultdoorEntity.setRemote_file(remote_file);
                defaultdoorEntity.setCommunity_unique(community_unique);
                defaultdoorEntity.setCommunity_name(community_name);
                defaultdoorEntity.setBuilding_unique(building_unique);
                defaultdoorEntity.setBuilding_name(building_name);
                defaultdoorEntity.setRoom(room);
                defaultdoorEntity.setCom_distance(com_distance);
                defaultdoorEntity.setUser_distance(user_distance);

            }
        }

        @Override
        public void onError(Throwable error) {
            // Forwards the failure, such as an exception thrown by a setter, after Realm has
            // rolled the transaction back.
            if (onTransaction != null) {
                onTransaction.onError(error);
            }
        }

        @Override
        public void onSuccess() {
            if (onTransaction != null) {
                onTransaction.onSuccess();
            }
        }
    }

    /**
     * Async counterpart of deleteDefaultDoor. It matches on id, serial and unique and removes only
     * the first match.
     */
    public class DeleteTransaction implements Realm.Transaction, Realm.Transaction.OnSuccess, Realm.Transaction.OnError {
        private String openId;
        private String serial;
        private String owner_unique;
        private OnTransaction onTransaction;
        public DeleteTransaction(final String  openId,final String serial,final String owner_unique, OnTransaction onTransaction){
            this.serial = serial;
            this.openId = openId;
            this.owner_unique = owner_unique;
            this.onTransaction = onTransaction;
        }
        @Override
        public void execute(Realm realm) {
            RealmQuery<DefaultDoorEntity> realmQuery = realm.where(DefaultDoorEntity.class);
            DefaultDoorEntity defaultdoorEntity = realmQuery.equalTo("id", openId).equalTo("serial",serial)
                    .equalTo("unique",owner_unique).findFirst();
            // When no row matches, nothing is deleted and the transaction still commits normally.
            if(defaultdoorEntity != null){
                defaultdoorEntity.deleteFromRealm();
            }
        }

        @Override
        public void onError(Throwable error) {
            if (onTransaction != null) {
                onTransaction.onError(error);
            }
        }

        @Override
        public void onSuccess() {
            if (onTransaction != null) {
                onTransaction.onSuccess();
            }
        }
    }
}
