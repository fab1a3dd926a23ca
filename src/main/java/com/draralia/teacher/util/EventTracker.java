package com.draralia.teacher.util;

import com.draralia.teacher.module.base.App;
import com.umeng.analytics.MobclickAgent;

/**
 * Every method makes the same call, passing the application instance and a fixed event name. The
 * call receives the literal string, not the method name. Renaming a method leaves the recorded
 * event unchanged, while editing a literal produces a different event name.
 */
public final class EventTracker
{
    /**
     * Logs the add_attendance event.
     */
    public static void trackAddAttendance()
    {
        // App.getInstance() is looked up on every call rather than stored in this class.
        MobclickAgent.onEvent(App.getInstance(), "add_attendance");
    }

    /**
     * Logs the choose_class_home event.
     */
    public static void trackChooseClassHome()
    {
        MobclickAgent.onEvent(App.getInstance(), "choose_class_home");
    }

    /**
     * Logs the copy_portfolio event.
     */
    public static void trackCopyPortfolio()
    {
        MobclickAgent.onEvent(App.getInstance(), "copy_portfolio");
    }

    /**
     * Logs the delete_attendance event.
     */
    public static void trackDeleteAttendance()
    {
        MobclickAgent.onEvent(App.getInstance(), "delete_attendance");
    }

    /**
     * Logs the delete_photo event.
     */
    public static void trackDeletePhoto()
    {
        MobclickAgent.onEvent(App.getInstance(), "delete_photo");
    }

    /**
     * Logs the delete_portfolio event.
     */
    public static void trackDeletePortfolio()
    {
        MobclickAgent.onEvent(App.getInstance(), "delete_portfolio");
    }

    /**
     * Logs the edit_photo event.
     */
    public static void trackEditPhoto()
    {
        MobclickAgent.onEvent(App.getInstance(), "edit_photo");
    }

    /**
     * Logs the login event.
     */
    public static void trackLogin()
    {
        MobclickAgent.onEvent(App.getInstance(), "login");
    }

    /**
     * Logs the page_album event.
     */
    public static void trackPageAlbum()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_album");
    }

    /**
     * Logs the page_album_create event.
     */
    public static void trackPageAlbumCreate()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_album_create");
    }

    /**
     * Logs the page_approve_manage event.
     */
    public static void trackPageApproveManage()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_approve_manage");
    }

    /**
     * Logs the page_attendance event.
     */
    public static void trackPageAttendance()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_attendance");
    }

    /**
     * Logs the page_commbook event.
     */
    public static void trackPageCommbook()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_commbook");
    }

    /**
     * Logs the page_commbook_mess event.
     */
    public static void trackPageCommbookMess()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_commbook_mess");
    }

    /**
     * Logs the page_commbook_single event.
     */
    public static void trackPageCommbookSingle()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_commbook_single");
    }

    /**
     * Logs the page_happenings event.
     */
    public static void trackPageHappenings()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_happenings");
    }

    /**
     * Logs the page_happenings_info event.
     */
    public static void trackPageHappeningsInfo()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_happenings_info");
    }

    /**
     * Logs the page_health_check event.
     */
    public static void trackPageHealthCheck()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_health_check");
    }

    /**
     * Logs the page_home event.
     */
    public static void trackPageHome()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_home");
    }

    /**
     * Logs the page_login event.
     */
    public static void trackPageLogin()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_login");
    }

    /**
     * Logs the page_moments event.
     */
    public static void trackPageMoments()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_moments");
    }

    /**
     * Logs the page_moments_comment event.
     */
    public static void trackPageMomentsComment()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_moments_comment");
    }

    /**
     * Logs the page_moment_count event.
     */
    public static void trackPageMomentCount()
    {
        // This literal uses the singular "moment", unlike page_moments and page_moments_comment,
        // so it is a separate event name.
        MobclickAgent.onEvent(App.getInstance(), "page_moment_count");
    }

    /**
     * Logs the page_portfolio event.
     */
    public static void trackPagePortfolio()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_portfolio");
    }

    /**
     * Logs the page_portfolio_done event.
     */
    public static void trackPagePortfolioDone()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_portfolio_done");
    }

    /**
     * Logs the page_portfolio_edit event.
     */
    public static void trackPagePortfolioEdit()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_portfolio_edit");
    }

    /**
     * Logs the page_portfolio_info event.
     */
    public static void trackPagePortfolioInfo()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_portfolio_info");
    }

    /**
     * Logs the page_portfolio_student event.
     */
    public static void trackPagePortfolioStudent()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_portfolio_student");
    }

    /**
     * Logs the page_profile event.
     */
    public static void trackPageProfile()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_profile");
    }

    /**
     * Logs the page_template_manage event.
     */
    public static void trackPageTemplateManage()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_template_manage");
    }

    /**
     * Logs the page_weekly_update event.
     */
    public static void trackPageWeeklyUpdate()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_weekly_update");
    }

    /**
     * Logs the page_weekly_update_info event.
     */
    public static void trackPageWeeklyUpdateInfo()
    {
        MobclickAgent.onEvent(App.getInstance(), "page_weekly_update_info");
    }

    /**
     * Logs the post_commbook event.
     */
    public static void trackPostCommbook()
    {
        MobclickAgent.onEvent(App.getInstance(), "post_commbook");
    }

    /**
     * Logs the post_comment event.
     */
    public static void trackPostComment()
    {
        MobclickAgent.onEvent(App.getInstance(), "post_comment");
    }

    /**
     * Logs the post_mass_message event.
     */
    public static void trackPostMassMessage()
    {
        MobclickAgent.onEvent(App.getInstance(), "post_mass_message");
    }

    /**
     * Logs the refresh_attendance_home event.
     */
    public static void trackRefreshAttendanceHome()
    {
        MobclickAgent.onEvent(App.getInstance(), "refresh_attendance_home");
    }

    /**
     * Logs the refresh_home event.
     */
    public static void trackRefreshHome()
    {
        MobclickAgent.onEvent(App.getInstance(), "refresh_home");
    }

    /**
     * Logs the reject_photo event.
     */
    public static void trackRejectPhoto()
    {
        MobclickAgent.onEvent(App.getInstance(), "reject_photo");
    }

    /**
     * Logs the reject_portfolio event.
     */
    public static void trackRejectPortfolio()
    {
        MobclickAgent.onEvent(App.getInstance(), "reject_portfolio");
    }

    /**
     * Logs the save_local_portfolio event.
     */
    public static void trackSaveLocalPortfolio()
    {
        MobclickAgent.onEvent(App.getInstance(), "save_local_portfolio");
    }

    /**
     * Logs the take_photo event.
     */
    public static void trackTakePhoto()
    {
        MobclickAgent.onEvent(App.getInstance(), "take_photo");
    }

    /**
     * Logs the take_video event.
     */
    public static void trackTakeVideo()
    {
        MobclickAgent.onEvent(App.getInstance(), "take_video");
    }

    /**
     * Logs the upload_portfolio event.
     */
    public static void trackUploadPortfolio()
    {
        MobclickAgent.onEvent(App.getInstance(), "upload_portfolio");
    }

    /**
     * Logs the upload_template event.
     */
    public static void trackUploadTemplate()
    {
        MobclickAgent.onEvent(App.getInstance(), "upload_template");
    }
}
