/*
 * Starts the application under Robolectric and checks what startup leaves behind: the App
 * singleton, the loaded font, and the photo and template directories. It then parses a teacher
 * profile response with Gson, saves it through DAOManager, and reads the user back by username.
 */
package com.draralia.teacher.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.google.gson.Gson;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsAndKeepsTheLoggedInTeacher() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // An identity comparison, so getInstance must return the very object Robolectric created.
        assertTrue(app == App.getInstance());
        assertNotNull(GlobalData.regularFont);
        assertTrue(new File(AppPaths.photoDir).isDirectory());
        assertTrue(new File(AppPaths.templateDir).isDirectory());

        // what the login stores from GET /api/teacher/, and what every screen reads back
        NetworkBean.GetTeacherProfileRsp rsp = new Gson().fromJson("{\"user\":{\"id\":7,\"name\":\"Ann Lee\","
                + "\"username\":\"ann\",\"type\":\"Teacher\"},\"class_list\":[{\"class_id\":3,\"name\":\"K1\","
                + "\"students\":[{\"id\":11,\"fullname\":\"Tom\",\"lastest_ngportfolio_status\":{\"status\":1}}]}]}",
                NetworkBean.GetTeacherProfileRsp.class);
        DAOManager dao = DAOManager.getInstance(app);
        // The profile is saved under the username passed here. A lookup by that name finds it,
        // while another name returns null.
        dao.saveUserAndStudent(rsp, "ann");
        UserBean user = dao.queryUserByName("ann");
        // The full name comes from the profile's user.name field.
        assertEquals("Ann Lee", user.getFullName());
        assertNull(dao.queryUserByName("bob"));
    }
}
