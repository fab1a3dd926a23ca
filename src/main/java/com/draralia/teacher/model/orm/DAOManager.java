/*
 * Wraps the ORMLite DAOs of a SQLCipher-backed helper in one process-wide instance that reads and
 * writes the app's local tables: users, classes, students, albums, pending photo uploads with
 * their link rows, record uploads, drawings, communication books, messages and searches.
 * getInstance builds the helper once, and the constructor caches a DAO per table in fields that
 * every method then shares. A pending photo upload is stored as one PhotoForUploadBean row plus
 * rows in the upload-album, upload-student and learn-domain tables. insertPhotoUpload writes those
 * rows, and queryPhotoUpload rebuilds the models through IN subqueries. Multi-table writes and
 * clears run inside TransactionManager transactions, so a failing step rolls back the whole batch.
 * close nulls the helper, so it has to follow the last call that opens a transaction.
 */
package com.draralia.teacher.model.orm;

import android.content.Context;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.Album;
import com.draralia.teacher.model.Message;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.model.orm.bean.AlbumBean;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.CommBookBean;
import com.draralia.teacher.model.orm.bean.CommentBean;
import com.draralia.teacher.model.orm.bean.DrawsBean;
import com.draralia.teacher.model.orm.bean.HappeningBean;
import com.draralia.teacher.model.orm.bean.LearnDomainBean;
import com.draralia.teacher.model.orm.bean.MessageBean;
import com.draralia.teacher.model.orm.bean.MomentBean;
import com.draralia.teacher.model.orm.bean.MomentPhotoBean;
import com.draralia.teacher.model.orm.bean.PhotoForRecordUploadBean;
import com.draralia.teacher.model.orm.bean.PhotoForUploadBean;
import com.draralia.teacher.model.orm.bean.PortfolioBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.model.orm.bean.UploadAlbumBean;
import com.draralia.teacher.model.orm.bean.UploadStudentBean;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.model.orm.bean.WeeklyUpdateBean;
import com.draralia.teacher.model.teacherdevelop.SearchBean;
import com.draralia.teacher.module.base.App;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.sqlcipher.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * All DAOs come from the same helper, so every query and transaction here goes through one
 * connection source.
 */
public class DAOManager {

    private Dao<AlbumBean, Integer> albumDao;
    private Dao<ClassBean, Integer> classDao;
    private Dao<StudentBean, Integer> studentDao;

    private Dao<CommentBean, Integer> commentDao;
    private Dao<UploadStudentBean, Integer> uploadStudentDao;
    private Dao<UploadAlbumBean, Integer> uploadAlbumDao;
    private Dao<LearnDomainBean, Integer> learnDomainDao;

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a half-built instance.
     */
    public static volatile DAOManager manager;
    /**
     * Set to null by close, after which helper.getConnectionSource() in the transaction methods
     * would throw a NullPointerException.
     */
    public DAOHelper helper;

    public Dao<CommBookBean, Long> commBookDao;
    public Dao<DrawsBean, Integer> localDrawsDao;
    private Dao<SearchBean, Integer> searchDao;
    public Dao<UserBean, Integer> userDao;
    public Dao<MessageBean, Integer> messageDao;
    private Dao<PhotoForUploadBean, Integer> photoUploadDao;
    private Dao<PhotoForRecordUploadBean, Integer> photoRecordUploadDao;
    public Dao<HappeningBean, Integer> happeningDao;

    public Dao<WeeklyUpdateBean, Integer> weeklyUpdateDao;
    public Dao<PortfolioBean, Integer> portfolioDao;

    private Dao<MomentBean, Integer> momentDao;

    private Dao<MomentPhotoBean, Integer> momentPhotoDao;

    /**
     * OpenHelperManager.getHelper counts its users, and close balances that count with
     * releaseHelper. Each DAO is fetched once here and reused for the life of the instance.
     */
    private DAOManager(Context context) {
        helper = OpenHelperManager.getHelper(context, DAOHelper.class);
        userDao = helper.getUserDao();
        albumDao = helper.getAlbumDao();
        classDao = helper.getClassDao();
        studentDao = helper.getStudentDao();

        momentDao = helper.getMomentDao();

        momentPhotoDao = helper.getMomentPhotoDao();

        commentDao = helper.getCommentDao();
        photoUploadDao = helper.getPhotoUploadDao();
        photoRecordUploadDao = helper.getPhotoRecordUploadDao();

        uploadStudentDao = helper.getUploadStudentDao();
        uploadAlbumDao = helper.getUploadAlbumDao();
        learnDomainDao = helper.getLearnDomainDao();
        messageDao = helper.getMessageDao();
        happeningDao = helper.getHappeningDao();
        weeklyUpdateDao = helper.getWeeklyUpdateDao();
        portfolioDao = helper.getPortfolioDao();
        commBookDao = helper.getCommBookDao();
        localDrawsDao = helper.getLocalDrawsDao();
        searchDao = helper.getsearchDao();
    }

    /**
     * Each call first deletes the database file named "draralia_db", then loads the SQLCipher
     * native libraries. This happens even when the instance already exists. A null context falls
     * back to the application context.
     */
    public static DAOManager getInstance(Context context) {
        // Without a context, the App instance is used for the database deletion, for loading the
        // libraries and as the constructor's context.
        if (context == null) {
            App.getInstance().deleteDatabase("draralia_db");
            SQLiteDatabase.loadLibs(App.getInstance());
            // Double-checked locking: the unsynchronized test skips the lock once the instance
            // exists, and the second test inside the lock stops two racing threads from each
            // building a helper.
            if (manager == null) {
                synchronized (DAOManager.class) {
                    if (manager == null) {
                        manager = new DAOManager(App.getInstance());
                    }
                }
            }
            return manager;
        }
        context.deleteDatabase("draralia_db");
        // The SQLCipher native libraries have to be loaded before the constructor opens the
        // encrypted database through the helper.
        SQLiteDatabase.loadLibs(context);
        if (manager == null) {
            synchronized (DAOManager.class) {
                if (manager == null) {
                    manager = new DAOManager(context);
                }
            }
        }
        return manager;
    }

    /**
     * Builds SELECT from the album table WHERE album_id IN (SELECT album_id FROM the upload-album
     * table WHERE upload_id = ?). The one SelectArg is argument index 0, which the callers fill
     * with setArgumentHolderValue(0, ...). Each call builds a fresh prepared query, so callers
     * never share a bound argument.
     */
    private PreparedQuery<AlbumBean> makeAlbumQuery() throws SQLException {
        QueryBuilder<UploadAlbumBean, Integer> subQuery = uploadAlbumDao.queryBuilder();
        subQuery.selectColumns("album_id");
        SelectArg uploadId = new SelectArg();
        subQuery.where().eq("upload_id", uploadId);
        QueryBuilder<AlbumBean, Integer> query = albumDao.queryBuilder();
        Where<AlbumBean, Integer> where = query.where();
        where.in("album_id", subQuery);

        return query.prepare();
    }

    /**
     * Same subquery shape as makeAlbumQuery, over the upload-student link table: students whose
     * student_id appears in link rows for one upload_id, bound later as argument 0.
     */
    private PreparedQuery<StudentBean> makeStudentQuery() throws SQLException {
        QueryBuilder<UploadStudentBean, Integer> subQuery = uploadStudentDao.queryBuilder();
        subQuery.selectColumns("student_id");
        SelectArg uploadId = new SelectArg();
        subQuery.where().eq("upload_id", uploadId);
        QueryBuilder<StudentBean, Integer> query = studentDao.queryBuilder();
        Where<StudentBean, Integer> where = query.where();
        where.in("student_id", subQuery);

        return query.prepare();
    }

    private List<AlbumBean> queryAlbumsOfUploadPhoto(PhotoForUploadBean photo) throws SQLException {
        PreparedQuery<AlbumBean> query = makeAlbumQuery();
        // The photo bean fills the single placeholder, and the foreign upload_id column is matched
        // against the photo's id.
        query.setArgumentHolderValue(0, photo);
        return albumDao.query(query);
    }

    private List<LearnDomainBean> queryLearnDomainOfUploadPhoto(PhotoForUploadBean photo) throws SQLException {
        QueryBuilder<LearnDomainBean, Integer> query = learnDomainDao.queryBuilder();
        Where<LearnDomainBean, Integer> where = query.where();
        where.eq("upload_id", photo.getId());
        return query.query();
    }

    /**
     * Uses the same upload-student link table and subquery as the upload-photo variant, with the
     * record bean bound as argument 0.
     */
    private List<StudentBean> queryStudentsOfRecordUploadPhoto(PhotoForRecordUploadBean photo) throws SQLException {
        PreparedQuery<StudentBean> query = makeStudentQuery();
        query.setArgumentHolderValue(0, photo);
        return studentDao.query(query);
    }

    private List<StudentBean> queryStudentsOfUploadPhoto(PhotoForUploadBean photo) throws SQLException {
        PreparedQuery<StudentBean> query = makeStudentQuery();
        query.setArgumentHolderValue(0, photo);
        return studentDao.query(query);
    }

    /**
     * A null bean is ignored. create always inserts, so passing the same values twice stores two
     * rows.
     */
    public void addLearnDomain(LearnDomainBean bean) throws SQLException {
        if (bean != null) {
            learnDomainDao.create(bean);
        }
    }

    /**
     * A SQLException is swallowed, so the caller gets no sign that the insert failed.
     */
    public void addLocalDraw(DrawsBean drawsBean) {
        try {
            if (drawsBean != null) {
                localDrawsDao.create(drawsBean);
            }
        } catch (SQLException e) {

        }
    }

    /**
     * createOrUpdate inserts when no row has the bean's id and updates that row otherwise. A null
     * album is ignored.
     */
    public void addOrUpdateAlbum(AlbumBean album) throws SQLException {
        if (album != null) {
            albumDao.createOrUpdate(album);
        }
    }

    public void addOrUpdatePhotoUpload(PhotoForUploadBean bean) throws SQLException {
        if (bean != null) {
            photoUploadDao.createOrUpdate(bean);
        }
    }

    public void addOrUpdateRecordPhotoUpload(PhotoForRecordUploadBean bean) throws SQLException {
        if (bean != null) {
            photoRecordUploadDao.createOrUpdate(bean);
        }
    }

    /**
     * Upserts by the bean's id, like the other createOrUpdate wrappers. A null bean does nothing.
     */
    public void addSearch(SearchBean searchBean) throws SQLException {
        if (searchBean != null) {
            searchDao.createOrUpdate(searchBean);
        }
    }

    /**
     * Plain create, so every call adds a new link row even when the same album and photo are
     * already linked.
     */
    public void addUploadAlbum(UploadAlbumBean bean) throws SQLException {
        if (bean != null) {
            uploadAlbumDao.create(bean);
        }
    }

    /**
     * Plain create, like addUploadAlbum: every call adds another link row.
     */
    public void addUploadStudent(UploadStudentBean bean) throws SQLException {
        if (bean != null) {
            uploadStudentDao.create(bean);
        }
    }

    /**
     * Closes the helper, then releases the reference taken by getHelper in the constructor. The
     * static manager still points at this instance afterwards, so getInstance returns it with a
     * null helper.
     */
    public void close() {
        if (helper != null) {
            helper.close();
        }
        OpenHelperManager.releaseHelper();
        helper = null;
    }

    /**
     * Clears moments, their photos and comments, plus all pending photo uploads and their link
     * rows, in one transaction. Users, students, albums, record uploads and drawings are left
     * untouched. A failure rolls everything back and is swallowed.
     */
    public void deleteAllData() {
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {

                @Override
                public Void call() throws SQLException {

                    // Moment photos and comments are removed before the moments they belong to,
                    // and link rows before the upload rows they reference. Each table is loaded in
                    // full with queryForAll and then deleted as a list.
                    momentPhotoDao.delete(momentPhotoDao.queryForAll());

                    commentDao.delete(commentDao.queryForAll());

                    momentDao.delete(momentDao.queryForAll());

                    uploadAlbumDao.delete(uploadAlbumDao.queryForAll());

                    learnDomainDao.delete(learnDomainDao.queryForAll());
                    uploadStudentDao.delete(uploadStudentDao.queryForAll());
                    photoUploadDao.delete(photoUploadDao.queryForAll());
                    return null;
                }
            });
        } catch (SQLException e) {

        }
    }

    /**
     * Record uploads have no link rows, so only the record upload table is cleared. The whole
     * clear is one transaction.
     */
    public void deleteAllRecordUploadPhotos() {
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {

                @Override
                public Void call() throws SQLException {
                    // The whole table is read into memory before the delete, so the cost grows
                    // with the number of queued record uploads.
                    photoRecordUploadDao.delete(photoRecordUploadDao.queryForAll());
                    return null;
                }
            });
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the album and student link rows, then the upload rows, then the learn-domain rows,
     * all in one transaction. On failure nothing is removed and the stack trace is printed.
     */
    public void deleteAllUploadPhotos() {
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {

                @Override
                public Void call() throws SQLException {
                    uploadAlbumDao.delete(uploadAlbumDao.queryForAll());
                    uploadStudentDao.delete(uploadStudentDao.queryForAll());
                    photoUploadDao.delete(photoUploadDao.queryForAll());
                    learnDomainDao.delete(learnDomainDao.queryForAll());
                    return null;
                }
            });
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the number of rows removed, and removes every row sharing the localId. It returns 0
     * both when nothing matched and when the delete failed.
     */
    public int deleteLocalDraw(String localId) {
        try {
            DeleteBuilder<DrawsBean, Integer> db = localDrawsDao.deleteBuilder();
            db.where().eq("localId", localId);
            return db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Removes every record upload with this uuid. A uuid that matches nothing is a no-op, and
     * failures propagate to the caller.
     */
    public void deleteRecordUploadByUUID(String uuid) throws SQLException {
        QueryBuilder<PhotoForRecordUploadBean, Integer> query = photoRecordUploadDao.queryBuilder();
        Where<PhotoForRecordUploadBean, Integer> where = query.where();
        where.eq("uuid", uuid);
        List<PhotoForRecordUploadBean> beans = query.query();
        if (beans != null && beans.size() > 0) {
            photoRecordUploadDao.delete(beans);
        }
    }

    /**
     * The DeleteBuilder has no where clause, so every saved search row is deleted.
     */
    public void deleteSearchDao() throws SQLException {
        DeleteBuilder<SearchBean, Integer> deleteBuilder = searchDao.deleteBuilder();
        deleteBuilder.delete();
    }

    /**
     * Only the upload rows are removed. Link rows in the upload-album, upload-student and
     * learn-domain tables that point at them stay until deleteAllUploadPhotos or deleteAllData
     * runs.
     */
    public void deleteUploadByUUID(String uuid) throws SQLException {
        QueryBuilder<PhotoForUploadBean, Integer> query = photoUploadDao.queryBuilder();
        Where<PhotoForUploadBean, Integer> where = query.where();
        where.eq("uuid", uuid);
        List<PhotoForUploadBean> beans = query.query();
        if (beans != null && beans.size() > 0) {
            photoUploadDao.delete(beans);
        }
    }

    /**
     * Queues photos for upload in one transaction and does nothing for a null or empty list. For
     * each model it upserts the upload row by uuid, re-reads it to get the stored id, then adds
     * album, student and learn-domain rows that point at it. Any SQLException rolls back the whole
     * list and is only printed.
     */
    public void insertPhotoUpload(final List<UploadPhoto> uploads) {
        if (uploads != null && !uploads.isEmpty()) {
            try {
                TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {

                    @Override
                    public Void call() throws SQLException {
                        for (UploadPhoto p : uploads) {
                            // queryPhotoUploadByUUID returns an empty new bean when the uuid is
                            // unknown, so a new uuid ends up as an unsaved bean that
                            // addOrUpdatePhotoUpload inserts.
                            PhotoForUploadBean photo = queryPhotoUploadByUUID(p.getUuid());
                            if (photo == null) {
                                photo = new PhotoForUploadBean();
                            }
                            photo.setBatchId(p.getBatchId());
                            photo.setDesc(p.getDesc());
                            photo.setLocation(p.getLocation());
                            photo.setPhotoName(p.getPhotoName());
                            photo.setPhotoPath(p.getPhotoUri());
                            photo.setTakenDate(p.getTakenDate());
                            photo.setTitle(p.getTitle());
                            photo.setUuid(p.getUuid());
                            // Every photo written here is queued as not failed, even one that
                            // updateUploadFailByUUID had marked as failed before.
                            photo.setIsFailed(false);
                            addOrUpdatePhotoUpload(photo);
                            // Re-reading by uuid yields the stored row with its database id, which
                            // the link rows below need as their foreign key.
                            photo = queryPhotoUploadByUUID(p.getUuid());
                            if (p.getAlbums() != null) {
                                for (Album a : p.getAlbums()) {
                                    // Looks the album up by its server id in the local album
                                    // table. The result is null when the album isn't cached, and
                                    // the link row is then written with that null album.
                                    AlbumBean albumBean = queryAlbumById(a.getAlbumId());

                                    // Link rows are only ever added here, so inserting the same
                                    // uuid again adds a second set of album, student and
                                    // learn-domain rows.
                                    UploadAlbumBean uploadAlbumBean = new UploadAlbumBean();
                                    uploadAlbumBean.setAlbum(albumBean);
                                    uploadAlbumBean.setPhotoForUpload(photo);
                                    addUploadAlbum(uploadAlbumBean);
                                }
                            }
                            if (p.getStudents() != null) {
                                for (Student s : p.getStudents()) {
                                    StudentBean studentBean = queryStudentById(s.getStudentId());
                                    // A student missing locally gets a stub row holding only its
                                    // studentId, which is then re-read so that the link row points
                                    // at the stored row.
                                    if (studentBean == null) {
                                        try {
                                            studentBean = new StudentBean();
                                            studentBean.setStudentId(s.getStudentId());
                                            studentDao.createOrUpdate(studentBean);
                                            studentBean = queryStudentById(s.getStudentId());
                                        } catch (Exception e) {
                                            // Wraps the failure in an unchecked exception, because
                                            // the student lookup and creation can throw checked
                                            // exceptions, and lets it leave the callable, ending
                                            // the batch.
                                            throw new RuntimeException(e);
                                        }
                                    }

                                    UploadStudentBean bean = new UploadStudentBean();
                                    bean.setPhotoForUpload(photo);
                                    bean.setStudent(studentBean);
                                    addUploadStudent(bean);
                                }
                            }
                            if (p.getIds() != null) {
                                for (LearnDomainBean learnDomainBean : p.getIds()) {
                                    // The learn-domain beans from the model are attached to the
                                    // stored photo and inserted as new rows.
                                    learnDomainBean.setPhotoForUpload(photo);
                                    addLearnDomain(learnDomainBean);
                                }
                            }
                        }
                        return null;
                    }
                });
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Upserts record uploads by uuid in one transaction, like insertPhotoUpload but with no link
     * rows. It also copies the center tag and assessment subject ids and resets the failure flag.
     * A null or empty list does nothing.
     */
    public void insertRecordPhotoUpload(final List<RecordUploadPhoto> uploads) {
        if (uploads != null && !uploads.isEmpty()) {
            try {
                TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {

                    @Override
                    public Void call() throws SQLException {
                        for (RecordUploadPhoto p : uploads) {
                            PhotoForRecordUploadBean photo = queryPhotoRecordUploadByUUID(p.getUuid());
                            if (photo == null) {
                                photo = new PhotoForRecordUploadBean();
                            }
                            photo.setBatchId(p.getBatchId());
                            photo.setDesc(p.getDesc());
                            photo.setLocation(p.getLocation());
                            photo.setPhotoName(p.getPhotoName());
                            photo.setPhotoPath(p.getPhotoUri());
                            photo.setTakenDate(p.getTakenDate());
                            photo.setTitle(p.getTitle());
                            photo.setUuid(p.getUuid());
                            photo.setCenter_tag_id(p.getCenter_tag_id());
                            photo.setAssessment_subject_id(p.getAssessment_subject_id());
                            photo.setIsFailed(false);
                            addOrUpdateRecordPhotoUpload(photo);
                        }
                        return null;
                    }
                });
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches the albumId column, the server's album id, not the table's primary key. Returns the
     * first match or null.
     */
    public AlbumBean queryAlbumById(long albumId) throws SQLException {
        QueryBuilder<AlbumBean, Integer> queryBuilder = albumDao.queryBuilder();
        Where<AlbumBean, Integer> whereClause = queryBuilder.where();
        whereClause.eq("albumId", albumId);
        List<AlbumBean> queryResult = queryBuilder.query();
        if (queryResult != null && queryResult.size() > 0) {
            return queryResult.get(0);
        }
        return null;

    }

    /**
     * Matches the classId column. Returns the first matching row, or null when none exists.
     */
    public ClassBean queryClassByClassId(int classId) throws SQLException {
        QueryBuilder<ClassBean, Integer> queryBuilder = classDao.queryBuilder();
        Where<ClassBean, Integer> whereClause = queryBuilder.where();
        whereClause.eq("classId", classId);
        List<ClassBean> queryResult = queryBuilder.query();
        if (queryResult != null && queryResult.size() > 0) {
            return queryResult.get(0);
        }

        return null;
    }

    /**
     * Both the student and the user must match. When several rows match, the first one returned
     * wins, and null means none.
     */
    public CommBookBean queryCommBookByStudentId(long studentId, long userId) throws SQLException {
        QueryBuilder<CommBookBean, Long> queryBuilder = commBookDao.queryBuilder();
        Where<CommBookBean, Long> whereClause = queryBuilder.where();
        whereClause.eq("student_id", studentId);
        whereClause.and();
        whereClause.eq("userId", userId);
        ArrayList<CommBookBean> queryResult = (ArrayList<CommBookBean>) queryBuilder.query();
        if (queryResult != null && !queryResult.isEmpty()) {
            return queryResult.get(0);
        }
        return null;
    }

    /**
     * A failed query is swallowed and gives null, the same result as no match.
     */
    public DrawsBean queryLocalDraw(String localId) {
        List<DrawsBean> drawsBeans = null;
        try {
            QueryBuilder<DrawsBean, Integer> query = localDrawsDao.queryBuilder();
            Where<DrawsBean, Integer> where = query.where();
            where.eq("localId", localId);
            drawsBeans = query.query();
        } catch (SQLException e) {

        }
        if (drawsBeans != null && drawsBeans.size() > 0) {
            return drawsBeans.get(0);
        }
        return null;
    }

    /**
     * Never returns null: an unknown uuid yields a fresh, unsaved PhotoForRecordUploadBean, which
     * callers can fill in and upsert.
     */
    public PhotoForRecordUploadBean queryPhotoRecordUploadByUUID(String uuid) throws SQLException {
        QueryBuilder<PhotoForRecordUploadBean, Integer> query = photoRecordUploadDao.queryBuilder();
        Where<PhotoForRecordUploadBean, Integer> where = query.where();
        where.eq("uuid", uuid);
        List<PhotoForRecordUploadBean> beans = query.query();
        if (beans != null && !beans.isEmpty()) {
            return beans.get(0);
        }
        return new PhotoForRecordUploadBean();
    }

    /**
     * Rebuilds an UploadPhoto model for every stored upload. Each photo costs three extra queries,
     * one each for students, albums and learn domains. With 2 stored photos, that is 1 + 3 × 2 = 7
     * queries.
     */
    public List<UploadPhoto> queryPhotoUpload() throws SQLException {
        List<UploadPhoto> list = new ArrayList<>();
        Dao<PhotoForUploadBean, Integer> dao = photoUploadDao;
        List<PhotoForUploadBean> photoBeans = dao.queryForAll();
        if (photoBeans != null) {
            for (PhotoForUploadBean p : photoBeans) {
                UploadPhoto photo = new UploadPhoto();
                photo.setBatchId(p.getBatchId());
                photo.setDesc(p.getDesc());
                photo.setId(p.getId());
                photo.setLocation(p.getLocation());
                photo.setPhotoName(p.getPhotoName());
                photo.setPhotoUri(p.getPhotoPath());
                photo.setTakenDate(p.getTakenDate());
                photo.setTitle(p.getTitle());
                photo.setUuid(p.getUuid());
                photo.setFailed(p.isFailed());

                List<Student> students = new ArrayList<>();
                List<StudentBean> studentBeans = queryStudentsOfUploadPhoto(p);
                for (StudentBean sb : studentBeans) {
                    Student student = new Student();
                    student.setStudentId(sb.getStudentId());
                    student.setStudentName(sb.getFullName());
                    students.add(student);
                }
                // Students and albums are given as fresh lists, even empty ones, so each model
                // always has non-null student and album lists.
                photo.setStudents(new ArrayList<>(students));
                List<Album> albums = new ArrayList<>();
                List<AlbumBean> albumBeans = queryAlbumsOfUploadPhoto(p);
                for (AlbumBean ab : albumBeans) {
                    Album a = new Album();
                    a.setAlbumId(ab.getAlbumId());
                    a.setAlbumName(ab.getName());
                    albums.add(a);
                }
                ArrayList<LearnDomainBean> ids = new ArrayList<>();
                List<LearnDomainBean> domainBeans = queryLearnDomainOfUploadPhoto(p);
                // Learn-domain ids are set only when at least one row exists. Otherwise the model
                // keeps whatever default UploadPhoto has.
                if (domainBeans != null && domainBeans.size() > 0) {
                    ids.addAll(domainBeans);
                    photo.setIds(ids);
                }
                photo.setAlbums(new ArrayList<>(albums));
                list.add(photo);
            }
        }
        return list;
    }

    /**
     * Never returns null: an unknown uuid gives an empty new PhotoForUploadBean, which
     * insertPhotoUpload relies on to insert new photos.
     */
    public PhotoForUploadBean queryPhotoUploadByUUID(String uuid) throws SQLException {
        QueryBuilder<PhotoForUploadBean, Integer> query = photoUploadDao.queryBuilder();
        Where<PhotoForUploadBean, Integer> where = query.where();

        where.eq("uuid", uuid);
        List<PhotoForUploadBean> beans = query.query();
        if (beans != null && !beans.isEmpty()) {
            return beans.get(0);
        }

        return new PhotoForUploadBean();
    }

    /**
     * Same rebuild as queryPhotoUpload for record uploads, with one student query per photo and no
     * albums or learn domains.
     */
    public List<RecordUploadPhoto> queryRecordPhotoUpload() throws SQLException {
        List<RecordUploadPhoto> list = new ArrayList<>();
        Dao<PhotoForRecordUploadBean, Integer> dao = photoRecordUploadDao;
        List<PhotoForRecordUploadBean> photoBeans = dao.queryForAll();
        if (photoBeans != null) {
            for (PhotoForRecordUploadBean p : photoBeans) {
                RecordUploadPhoto photo = new RecordUploadPhoto();
                photo.setBatchId(p.getBatchId());
                photo.setDesc(p.getDesc());
                photo.setId(p.getId());
                photo.setLocation(p.getLocation());
                photo.setPhotoName(p.getPhotoName());
                photo.setPhotoUri(p.getPhotoPath());
                photo.setTakenDate(p.getTakenDate());
                photo.setTitle(p.getTitle());
                photo.setUuid(p.getUuid());
                photo.setFailed(p.isFailed());

                List<Student> students = new ArrayList<>();
                List<StudentBean> studentBeans = queryStudentsOfRecordUploadPhoto(p);
                for (StudentBean sb : studentBeans) {
                    Student student = new Student();
                    student.setStudentId(sb.getStudentId());
                    student.setStudentName(sb.getFullName());
                    students.add(student);
                }
                photo.setStudents(new ArrayList<>(students));
                list.add(photo);
            }
        }
        return list;
    }

    /**
     * Filters on the centerId column and orders by descending id, so the most recently inserted
     * searches come first.
     */
    public List<SearchBean> querySearchByUserId(int centerId) throws SQLException {
        QueryBuilder<SearchBean, Integer> queryBuilder = searchDao.queryBuilder().orderBy("id", false);
        queryBuilder.where().eq("centerId", centerId);
        return queryBuilder.query();

    }


    /**
     * Matches the studentId column, the server id, and returns the first matching row or null.
     */
    public StudentBean queryStudentById(long studentId) throws SQLException {
        QueryBuilder<StudentBean, Integer> queryBuilder = studentDao.queryBuilder();
        Where<StudentBean, Integer> whereClause = queryBuilder.where();
        whereClause.eq("studentId", studentId);
        List<StudentBean> queryResult = queryBuilder.query();
        if (queryResult != null && queryResult.size() > 0) {
            return queryResult.get(0);
        }

        return null;
    }


    /**
     * The query has no ORDER BY, and the rows it returns are reversed. It gives null if the query
     * fails and an empty list if nothing matches.
     */
    public List<DrawsBean> queryStudentLocalDraw(long studentId) {
        List<DrawsBean> drawsBeans = null;
        try {
            QueryBuilder<DrawsBean, Integer> query = localDrawsDao.queryBuilder();
            Where<DrawsBean, Integer> where = query.where();
            where.eq("studentId", studentId);
            drawsBeans = query.query();
        } catch (SQLException e) {

        }
        if (drawsBeans != null) {
            Collections.reverse(drawsBeans);
        }
        return drawsBeans;
    }

    /**
     * Matches the name column, which saveUserAndStudent fills with the login name passed to it.
     */
    public UserBean queryUserByName(String name) throws SQLException {
        QueryBuilder<UserBean, Integer> queryBuilder = userDao.queryBuilder();
        Where<UserBean, Integer> whereClause = queryBuilder.where();
        whereClause.eq("name", name);
        List<UserBean> queryResult = queryBuilder.query();
        if (queryResult != null && queryResult.size() > 0) {
            return queryResult.get(0);
        }

        return null;
    }

    /**
     * Needs GlobalData.currentUser to be set, or getUserId throws. The flags are written back to
     * the stored row.
     */
    public void saveCommBookReadByStudentId(long studentId) {
        CommBookBean commBookBean = null;
        try {
            // A failed lookup is swallowed and leaves the bean null, so nothing is updated.
            commBookBean = queryCommBookByStudentId(studentId, GlobalData.currentUser.getUserId());
        } catch (SQLException e) {

        }
        if (commBookBean != null) {
            commBookBean.setRead(true);
            commBookBean.setUnreadCount(0);
            try {
                commBookDao.update(commBookBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Upserts every album in the response by server id inside one transaction. Albums missing from
     * the response stay in the table. A failure rolls back all albums and is printed.
     */
    public void saveOrUpdateAlbums(final NetworkBean.GetAlbumsRsp rsp) {
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {

                @Override
                public Void call() throws SQLException {
                    for (NetworkBean.Album album : rsp.albums) {
                        AlbumBean albumBean = queryAlbumById(album.id);
                        if (albumBean == null) {
                            albumBean = new AlbumBean();
                        }
                        albumBean.setAlbumId(album.id);
                        albumBean.setCoverPhoto(album.cover_photo);
                        albumBean.setCoverPhotoThumb(album.cover_photo_thumb);
                        albumBean.setDate(album.date);
                        albumBean.setDescription(album.description);
                        albumBean.setName(album.name);
                        albumBean.setOwnedByAvatar(album.owned_by_avatar);
                        albumBean.setOwnedByName(album.owned_by_name);
                        addOrUpdateAlbum(albumBean);
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces all users, classes and students with the given profile. The three tables are
     * cleared inside the same transaction.
     */
    public void saveUserAndStudent(final NetworkBean.GetTeacherProfileRsp rsp, final String userName) throws SQLException {
        TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {

            @Override
            public Void call() throws SQLException {
                // The user, student and class tables are emptied before the profile is written, so
                // nothing from an earlier login remains. Any exception rolls back the deletes too,
                // and a SQLException reaches the caller.
                userDao.deleteBuilder().delete();
                studentDao.deleteBuilder().delete();
                classDao.deleteBuilder().delete();
                UserBean user = new UserBean();
                user.setName(userName);
                user.setFullName(rsp.user.name);
                user.setUserId(rsp.user.id);
                user.setAvatar(rsp.user.avatar);
                user.setUserTitle(rsp.user.type);
                user.setCenterCity(rsp.user.center_city);
                user.setCenterName(rsp.user.center_name);
                user.setEmail(rsp.user.email);
                user.setLastName(rsp.user.last_name);
                user.setFirstName(rsp.user.first_name);
                user.setUserName(rsp.user.username);
                user.setNgportfolio(rsp.user.ngportfolio);
                user.setType(rsp.user.type);
                userDao.createOrUpdate(user);
                // Re-read by login name so that each class references the stored user row with its
                // database id.
                user = queryUserByName(userName);
                for (int i = 0; i < rsp.class_list.length; i++) {
                    ClassBean classBean = new ClassBean();
                    classBean.setAcademicYear(rsp.class_list[i].academic_year);
                    classBean.setClassId(rsp.class_list[i].class_id);
                    classBean.setName(rsp.class_list[i].name);
                    classBean.setUser(user);
                    classDao.createOrUpdate(classBean);
                    // Re-read by class id so that the class's students reference the stored class
                    // row.
                    classBean = queryClassByClassId(rsp.class_list[i].class_id);
                    for (int j = 0; j < rsp.class_list[i].students.length; j++) {
                        StudentBean studentBean = new StudentBean();
                        studentBean.setAvatar(rsp.class_list[i].students[j].avatar);
                        studentBean.setDateOfBirth(rsp.class_list[i].students[j].date_of_birth);
                        studentBean.setEnterDate(rsp.class_list[i].students[j].enter_date);
                        studentBean.setFullName(rsp.class_list[i].students[j].fullname);
                        studentBean.setGendar(rsp.class_list[i].students[j].gender);
                        studentBean.setLeaveDate(rsp.class_list[i].students[j].leave_date);
                        studentBean.setStudentId(rsp.class_list[i].students[j].id);
                        studentBean.setThumb(rsp.class_list[i].students[j].thumb);
                        studentBean.setClassBean(classBean);
                        // Each student in the response must carry a lastest_ngportfolio_status
                        // object, because its status and title are read without a null check.
                        studentBean.setPortfolioStatus(rsp.class_list[i].students[j].lastest_ngportfolio_status.status);
                        studentBean.setPortfolioStatusTitle(rsp.class_list[i].students[j].lastest_ngportfolio_status.title);

                        studentDao.createOrUpdate(studentBean);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Updates the row with the bean's id. A null bean is ignored, and failures are swallowed.
     */
    public void updateLocalDraw(DrawsBean drawsBean) {
        try {
            if (drawsBean != null) {
                localDrawsDao.update(drawsBean);
            }
        } catch (SQLException e) {

        }
    }

    /**
     * Builds a new bean from the model and updates the row whose id equals message1.getId().
     * update writes every column, so any MessageBean field not copied here is stored with the
     * bean's default value.
     */
    public void updateMessage(Message message1) throws SQLException {
        if (message1 == null) {
            return;
        }
        MessageBean messageBean = new MessageBean();
        messageBean.setId(message1.getId());
        messageBean.setMsg_content(message1.getMsgContent());
        messageBean.setMsg_type(message1.getMsgType());
        messageBean.setMsgId(message1.getMsgId());
        messageBean.setPublishbyid(message1.getPublishbyid());

        messageBean.setAttachmentName(message1.getAttachmentName());
        messageBean.setSend_name(message1.getSendName());
        messageBean.setSend_time(message1.getSendTime());
        messageBean.setStudentid(message1.getStudentid());
        messageBean.setUri(message1.getUri());
        messageBean.setUrl(message1.getUrl());
        messageBean.setAvatar(message1.getAvatar());
        messageBean.setRecall(message1.isRecall());
        messageDao.update(messageBean);
    }

    /**
     * Finds the first student with this studentId, sets its avatar URL, writes the row back and
     * returns it.
     */
    public StudentBean updateStudentAvatarById(long studentId, String url) throws SQLException {
        QueryBuilder<StudentBean, Integer> queryBuilder = studentDao.queryBuilder();
        Where<StudentBean, Integer> whereClause = queryBuilder.where();
        whereClause.eq("studentId", studentId);
        List<StudentBean> queryResult = queryBuilder.query();
        StudentBean student = null;
        if (queryResult.size() > 0) {
            student = queryResult.get(0);
            student.setAvatar(url);
        }

        studentDao.update(student);
        return student;
    }

    /**
     * Only the first row with this uuid gets the flag. A uuid that matches nothing is a no-op.
     */
    public void updateUploadFailByUUID(String uuid, boolean isFail) throws SQLException {
        QueryBuilder<PhotoForUploadBean, Integer> query = photoUploadDao.queryBuilder();
        Where<PhotoForUploadBean, Integer> where = query.where();
        where.eq("uuid", uuid);
        List<PhotoForUploadBean> beans = query.query();
        if (beans != null && beans.size() > 0) {
            PhotoForUploadBean bean = beans.get(0);
            bean.setIsFailed(isFail);
            photoUploadDao.update(bean);
        }
    }

    /**
     * Writes the bean back to the row with its id. A null bean is ignored.
     */
    public void updateUser(UserBean userBean) throws SQLException {
        if (userBean != null) {
            userDao.update(userBean);
        }
    }

}
