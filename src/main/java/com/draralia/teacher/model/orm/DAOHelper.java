/*
 * Opens the app's SQLCipher-encrypted database through ORMLite, defines its schema and hands out
 * one cached DAO per entity. The constructor passes the file name, key and version to the base
 * helper. The base calls onCreate when the database is first created, and onUpgrade when
 * DATABASE_VERSION is above the stored version; onUpgrade drops every table and runs onCreate
 * again. Each getter creates its DAO on first use with getDao and keeps it in a field. close shuts
 * the connection and resets those fields, so the next getter call builds a fresh DAO.
 */
package com.draralia.teacher.model.orm;

import android.content.Context;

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
import com.draralia.teacher.model.orm.bean.PhotoBean;
import com.draralia.teacher.model.orm.bean.PhotoForRecordUploadBean;
import com.draralia.teacher.model.orm.bean.PhotoForUploadBean;
import com.draralia.teacher.model.orm.bean.PortfolioBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.model.orm.bean.UploadAlbumBean;
import com.draralia.teacher.model.orm.bean.UploadStudentBean;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.model.orm.bean.WeeklyUpdateBean;
import com.draralia.teacher.model.teacherdevelop.SearchBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import net.sqlcipher.database.SQLiteDatabase;

public class DAOHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Key handed to the base helper together with the name and version; opening an existing
     * database file with a different key fails, so this value has to stay the same across
     * releases.
     */
    private static final String KEY = "YOUR_DATABASE_KEY";
    /**
     * File name of the database; changing it makes the helper open a new, empty database instead
     * of the existing one.
     */
    private static final String DATABASE_NAME = "diilight_db";

    //升级的时候DATABASE_VERSION增大即可
    private static final int DATABASE_VERSION = 21771;

    /**
     * Cached DAOs, filled lazily by the matching getters below and reset to null in close; a null
     * field means the DAO has not been created yet or the last getDao call failed.
     */
    private Dao<UserBean, Integer> userDao = null;
    private Dao<AlbumBean, Integer> albumDao = null;
    private Dao<ClassBean, Integer> classDao = null;
    private Dao<StudentBean, Integer> studentDao = null;
    private Dao<MomentBean, Integer> momentDao = null;
    private Dao<MomentPhotoBean, Integer> momentPhotoDao = null;
    private Dao<CommentBean, Integer> commentDao = null;
    private Dao<PhotoForUploadBean, Integer> photoUploadDao = null;
    private Dao<PhotoForRecordUploadBean, Integer> photoRecordUploadDao = null;
    private Dao<UploadAlbumBean, Integer> uploadAlbumDao = null;
    private Dao<UploadStudentBean, Integer> uploadStudentDao = null;
    private Dao<MessageBean, Integer> messageDao = null;  //消息表
    private Dao<HappeningBean, Integer> happeningDao = null;
    private Dao<WeeklyUpdateBean, Integer> weeklyUpdateDao = null;//week update
    private Dao<PortfolioBean, Integer> portfolioDao = null;//portfolio
    private Dao<CommBookBean, Long> commBookDao = null;//家园通信
    private Dao<DrawsBean, Integer> localDrawsDao = null;      //draws,草稿箱存储
    private Dao<LearnDomainBean, Integer> learnDomainDao = null;      //learnDomainDao表
    private Dao<SearchBean, Integer> searchDao = null;


    /**
     * Passes the file name, key and version constant to the base helper, with a null cursor
     * factory.
     */
    public DAOHelper(Context context) {
        super(context, DATABASE_NAME, KEY, null, DATABASE_VERSION);
    }

    /**
     * Closes the base helper first, then drops the cached DAOs listed here, so a getter called
     * after close asks getDao again instead of returning a DAO bound to the closed connection.
     */
    @Override
    public void close() {
        super.close();
        userDao = null;
        albumDao = null;
        classDao = null;
        studentDao = null;
        momentDao = null;
        momentPhotoDao = null;
        commentDao = null;
        photoUploadDao = null;
        photoRecordUploadDao = null;
        uploadAlbumDao = null;
        uploadStudentDao = null;
        happeningDao = null;
        weeklyUpdateDao = null;
        portfolioDao = null;
        commBookDao = null;
        localDrawsDao = null;
        learnDomainDao = null;
        searchDao = null;
    }


    /**
     * Lazily creates the album DAO on first call and caches it. If getDao throws SQLException, the
     * trace is printed and null is returned. The field stays null, so the next call tries again.
     * Callers therefore have to handle a null result.
     */
    public Dao<AlbumBean, Integer> getAlbumDao() {
        if (albumDao == null) {
            try {
                albumDao = getDao(AlbumBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return albumDao;
    }



    /**
     * Same lazy pattern; ClassBean rows reference their owner through the user_id column and
     * expose their students as a foreign collection.
     */
    public Dao<ClassBean, Integer> getClassDao() {
        if (classDao == null) {
            try {
                classDao = getDao(ClassBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return classDao;
    }

    /**
     * Keyed by Long rather than Integer because CommBookBean's generated id is a long; ids passed
     * to queryForId on this DAO must be Long values.
     */
    public Dao<CommBookBean, Long> getCommBookDao() {
        if (commBookDao == null) {
            try {
                commBookDao = getDao(CommBookBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return commBookDao;
    }



    /**
     * Comment rows point at their MomentBean through the moment_id column, so deleting a moment
     * through its own DAO leaves its comment rows in place.
     */
    public Dao<CommentBean, Integer> getCommentDao() {
        if (commentDao == null) {
            try {
                commentDao = getDao(CommentBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return commentDao;
    }

    public Dao<HappeningBean, Integer> getHappeningDao() {
        if (happeningDao == null) {
            try {
                happeningDao = getDao(HappeningBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return happeningDao;
    }
    public Dao<LearnDomainBean, Integer> getLearnDomainDao() {
        if (learnDomainDao == null) {
            try {
                learnDomainDao = getDao(LearnDomainBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return learnDomainDao;
    }


    public Dao<DrawsBean, Integer> getLocalDrawsDao() {
        if (localDrawsDao == null) {
            try {
                localDrawsDao = getDao(DrawsBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return localDrawsDao;
    }

    public Dao<MessageBean, Integer> getMessageDao() {
        if (messageDao == null) {
            try {
                messageDao = getDao(MessageBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return messageDao;
    }

    public Dao<MomentBean, Integer> getMomentDao() {
        if (momentDao == null) {
            try {
                momentDao = getDao(MomentBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return momentDao;
    }

    public Dao<MomentPhotoBean, Integer> getMomentPhotoDao() {
        if (momentPhotoDao == null) {
            try {
                momentPhotoDao = getDao(MomentPhotoBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return momentPhotoDao;
    }

    /**
     * Serves PhotoForRecordUploadBean, whose table is separate from the PhotoForUploadBean table
     * behind getPhotoUploadDao; rows saved through one DAO are not visible through the other.
     */
    public Dao<PhotoForRecordUploadBean, Integer> getPhotoRecordUploadDao() {
        if (photoRecordUploadDao == null) {
            try {
                photoRecordUploadDao = getDao(PhotoForRecordUploadBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return photoRecordUploadDao;
    }

    public Dao<PhotoForUploadBean, Integer> getPhotoUploadDao() {
        if (photoUploadDao == null) {
            try {
                photoUploadDao = getDao(PhotoForUploadBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return photoUploadDao;
    }

    public Dao<PortfolioBean, Integer> getPortfolioDao() {
        if (portfolioDao == null) {
            try {
                portfolioDao = getDao(PortfolioBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return portfolioDao;
    }

    public Dao<StudentBean, Integer> getStudentDao() {
        if (studentDao == null) {
            try {
                studentDao = getDao(StudentBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return studentDao;
    }

    public Dao<UploadAlbumBean, Integer> getUploadAlbumDao() {
        if (uploadAlbumDao == null) {
            try {
                uploadAlbumDao = getDao(UploadAlbumBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return uploadAlbumDao;
    }

    public Dao<UploadStudentBean, Integer> getUploadStudentDao() {
        if (uploadStudentDao == null) {
            try {
                uploadStudentDao = getDao(UploadStudentBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return uploadStudentDao;
    }



    public Dao<UserBean, Integer> getUserDao() {
        if (userDao == null) {
            try {
                userDao = getDao(UserBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return userDao;
    }

    public Dao<WeeklyUpdateBean, Integer> getWeeklyUpdateDao() {
        if (weeklyUpdateDao == null) {
            try {
                weeklyUpdateDao = getDao(WeeklyUpdateBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return weeklyUpdateDao;
    }
    /**
     * Called with a lower-case s, as written. The entity lives in the teacherdevelop package, but
     * its table is created and dropped together with the rest.
     */
    public Dao<SearchBean, Integer> getsearchDao() {
        if (searchDao == null) {
            try {
                searchDao = getDao(SearchBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return searchDao;
    }

    /**
     * Called by the base helper when the database is first created, and creates a table for each
     * entity. This includes PhotoBean, which has no getter here but backs AlbumBean's photos
     * collection. Any SQLException is rethrown as a RuntimeException, so a failed table creation
     * aborts opening the database instead of being swallowed like the getter errors.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, UserBean.class);
            TableUtils.createTable(connectionSource, AlbumBean.class);
            TableUtils.createTable(connectionSource, ClassBean.class);
            TableUtils.createTable(connectionSource, PhotoBean.class);
            TableUtils.createTable(connectionSource, StudentBean.class);
            TableUtils.createTable(connectionSource, MomentBean.class);
            TableUtils.createTable(connectionSource, MomentPhotoBean.class);
            TableUtils.createTable(connectionSource, CommentBean.class);
            TableUtils.createTable(connectionSource, PhotoForUploadBean.class);
            TableUtils.createTable(connectionSource, PhotoForRecordUploadBean.class);
            TableUtils.createTable(connectionSource, UploadAlbumBean.class);
            TableUtils.createTable(connectionSource, UploadStudentBean.class);
            TableUtils.createTable(connectionSource, MessageBean.class);
            TableUtils.createTable(connectionSource, HappeningBean.class);
            TableUtils.createTable(connectionSource, WeeklyUpdateBean.class);
            TableUtils.createTable(connectionSource, PortfolioBean.class);
            TableUtils.createTable(connectionSource, CommBookBean.class);
            TableUtils.createTable(connectionSource, DrawsBean.class);
            TableUtils.createTable(connectionSource, LearnDomainBean.class);
            TableUtils.createTable(connectionSource, SearchBean.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs when DATABASE_VERSION is higher than the version stored in the file. Raising it, for
     * example from 21771 to 21772, drops all twenty tables and recreates them empty, so every
     * locally stored row is lost. The true flag ignores errors for tables that do not exist yet.
     * The newVersion > oldVersion check means a call with equal or lower versions leaves the data
     * untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            try {
                TableUtils.dropTable(connectionSource, UserBean.class, true);
                TableUtils.dropTable(connectionSource, AlbumBean.class, true);
                TableUtils.dropTable(connectionSource, ClassBean.class, true);
                TableUtils.dropTable(connectionSource, PhotoBean.class, true);
                TableUtils.dropTable(connectionSource, StudentBean.class, true);
                TableUtils.dropTable(connectionSource, MomentBean.class, true);
                TableUtils.dropTable(connectionSource, MomentPhotoBean.class, true);
                TableUtils.dropTable(connectionSource, CommentBean.class, true);
                TableUtils.dropTable(connectionSource, PhotoForUploadBean.class, true);
                TableUtils.dropTable(connectionSource, PhotoForRecordUploadBean.class, true);
                TableUtils.dropTable(connectionSource, UploadAlbumBean.class, true);
                TableUtils.dropTable(connectionSource, UploadStudentBean.class, true);
                TableUtils.dropTable(connectionSource, MessageBean.class, true);
                TableUtils.dropTable(connectionSource, HappeningBean.class, true);
                TableUtils.dropTable(connectionSource, WeeklyUpdateBean.class, true);
                TableUtils.dropTable(connectionSource, PortfolioBean.class, true);
                TableUtils.dropTable(connectionSource, CommBookBean.class, true);
                TableUtils.dropTable(connectionSource, DrawsBean.class, true);
                TableUtils.dropTable(connectionSource, LearnDomainBean.class, true);
                TableUtils.dropTable(connectionSource, SearchBean.class, true);
                // Recreates the tables from the current bean annotations; a new entity class has
                // to be added both to this drop list and to onCreate's list.
                onCreate(database, connectionSource);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
