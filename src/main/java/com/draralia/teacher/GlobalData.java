/*
 * Process-wide mutable state for the current login: identity and token, the selected student,
 * id-to-name lookups, the teacher list, loaded typefaces and area codes. All of it lives in static
 * fields that any class can read or overwrite.
 */
package com.draralia.teacher;

import android.graphics.Typeface;

import androidx.collection.ArrayMap;

import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.ShortMsgRsp;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.orm.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全局数据
 */
public final class GlobalData {
    //当前用户登录标识
    public static boolean loggedIn;

    //当前用户
    public static UserBean currentUser;

    public static String token;

    public static String nickname;

    public static String account;

    /**
     * Starts as an empty string rather than null, so callers can use it without a null check.
     */
    public static String searchKeyword = "";

    //当前需要拉取信息的学生ID
    public static StudentChoose selectedStudent;

    //当前老师所在园所下所有学生的信息
    public static HashMap<Long, String> studentNames;

    /**
     * Keyed by id like studentNames, and null until some caller assigns a map.
     */
    public static HashMap<Long, String> classNames;

    public static NetworkBean.GetTeacherListRsp teacherListRsp;

    //字体
    public static Typeface regularFont;
    public static Typeface boldFont;
    public static Typeface mediumFont;
    public static Typeface lightFont;

    public static Typeface italicFont;

    public static Typeface numberFont;

    public static Typeface digitFont;

    public static Typeface symbolFont;

    static {
        new ArrayMap<>();
    }

    public static List<ShortMsgRsp.AreacodeListBean> areaCodeList = new ArrayList<>();


}
