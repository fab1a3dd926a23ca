package com.draralia.teacher.util;

import com.draralia.teacher.module.base.App;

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
        c.g.a.b.a(App.getInstance(), "add_attendance");
    }

    /**
     * Logs the choose_class_home event.
     */
    public static void trackChooseClassHome()
    {
        c.g.a.b.a(App.getInstance(), "choose_class_home");
    }

    /**
     * Logs the copy_portfolio event.
     */
    public static void trackCopyPortfolio()
    {
        c.g.a.b.a(App.getInstance(), "copy_portfolio");
    }

    /**
     * Logs the delete_attendance event.
     */
    public static void trackDeleteAttendance()
    {
        c.g.a.b.a(App.getInstance(), "delete_attendance");
    }

    /**
     * Logs the delete_photo event.
     */
    public static void trackDeletePhoto()
    {
        c.g.a.b.a(App.getInstance(), "delete_photo");
    }

    /**
     * Logs the delete_portfolio event.
     */
    public static void trackDeletePortfolio()
    {
        c.g.a.b.a(App.getInstance(), "delete_portfolio");
    }

    /**
     * Logs the edit_photo event.
     */
    public static void trackEditPhoto()
    {
        c.g.a.b.a(App.getInstance(), "edit_photo");
    }

    /**
     * Logs the login event.
     */
    public static void trackLogin()
    {
        c.g.a.b.a(App.getInstance(), "login");
    }

    /**
     * Logs the page_album event.
     */
    public static void trackPageAlbum()
    {
        c.g.a.b.a(App.getInstance(), "page_album");
    }

    /**
     * Logs the page_album_create event.
     */
    public static void trackPageAlbumCreate()
    {
        c.g.a.b.a(App.getInstance(), "page_album_create");
    }

    /**
     * Logs the page_approve_manage event.
     */
    public static void trackPageApproveManage()
    {
        c.g.a.b.a(App.getInstance(), "page_approve_manage");
    }

    /**
     * Logs the page_attendance event.
     */
    public static void trackPageAttendance()
    {
        c.g.a.b.a(App.getInstance(), "page_attendance");
    }

    /**
     * Logs the page_commbook event.
     */
    public static void trackPageCommbook()
    {
        c.g.a.b.a(App.getInstance(), "page_commbook");
    }

    /**
     * Logs the page_commbook_mess event.
     */
    public static void trackPageCommbookMess()
    {
        c.g.a.b.a(App.getInstance(), "page_commbook_mess");
    }

    /**
     * Logs the page_commbook_single event.
     */
    public static void trackPageCommbookSingle()
    {
        c.g.a.b.a(App.getInstance(), "page_commbook_single");
    }

    /**
     * Logs the page_happenings event.
     */
    public static void trackPageHappenings()
    {
        c.g.a.b.a(App.getInstance(), "page_happenings");
    }

    /**
     * Logs the page_happenings_info event.
     */
    public static void trackPageHappeningsInfo()
    {
        c.g.a.b.a(App.getInstance(), "page_happenings_info");
    }

    /**
     * Logs the page_health_check event.
     */
    public static void trackPageHealthCheck()
    {
        c.g.a.b.a(App.getInstance(), "page_health_check");
    }

    /**
     * Logs the page_home event.
     */
    public static void trackPageHome()
    {
        c.g.a.b.a(App.getInstance(), "page_home");
    }

    /**
     * Logs the page_login event.
     */
    public static void trackPageLogin()
    {
        c.g.a.b.a(App.getInstance(), "page_login");
    }

    /**
     * Logs the page_moments event.
     */
    public static void trackPageMoments()
    {
        c.g.a.b.a(App.getInstance(), "page_moments");
    }

    /**
     * Logs the page_moments_comment event.
     */
    public static void trackPageMomentsComment()
    {
        c.g.a.b.a(App.getInstance(), "page_moments_comment");
    }

    /**
     * Logs the page_moment_count event.
     */
    public static void trackPageMomentCount()
    {
        // This literal uses the singular "moment", unlike page_moments and page_moments_comment,
        // so it is a separate event name.
        c.g.a.b.a(App.getInstance(), "page_moment_count");
    }

    /**
     * Logs the page_portfolio event.
     */
    public static void trackPagePortfolio()
    {
        c.g.a.b.a(App.getInstance(), "page_portfolio");
    }

    /**
     * Logs the page_portfolio_done event.
     */
    public static void trackPagePortfolioDone()
    {
        c.g.a.b.a(App.getInstance(), "page_portfolio_done");
    }

    /**
     * Logs the page_portfolio_edit event.
     */
    public static void trackPagePortfolioEdit()
    {
        c.g.a.b.a(App.getInstance(), "page_portfolio_edit");
    }

    /**
     * Logs the page_portfolio_info event.
     */
    public static void trackPagePortfolioInfo()
    {
        c.g.a.b.a(App.getInstance(), "page_portfolio_info");
    }

    /**
     * Logs the page_portfolio_student event.
     */
    public static void trackPagePortfolioStudent()
    {
        c.g.a.b.a(App.getInstance(), "page_portfolio_student");
    }

    /**
     * Logs the page_profile event.
     */
    public static void trackPageProfile()
    {
        c.g.a.b.a(App.getInstance(), "page_profile");
    }

    /**
     * Logs the page_template_manage event.
     */
    public static void trackPageTemplateManage()
    {
        c.g.a.b.a(App.getInstance(), "page_template_manage");
    }

    /**
     * Logs the page_weekly_update event.
     */
    public static void trackPageWeeklyUpdate()
    {
        c.g.a.b.a(App.getInstance(), "page_weekly_update");
    }

    /**
     * Logs the page_weekly_update_info event.
     */
    public static void trackPageWeeklyUpdateInfo()
    {
        c.g.a.b.a(App.getInstance(), "page_weekly_update_info");
    }

    /**
     * Logs the post_commbook event.
     */
    public static void trackPostCommbook()
    {
        c.g.a.b.a(App.getInstance(), "post_commbook");
    }

    /**
     * Logs the post_comment event.
     */
    public static void trackPostComment()
    {
        c.g.a.b.a(App.getInstance(), "post_comment");
    }

    /**
     * Logs the post_mass_message event.
     */
    public static void trackPostMassMessage()
    {
        c.g.a.b.a(App.getInstance(), "post_mass_message");
    }

    /**
     * Logs the refresh_attendance_home event.
     */
    public static void trackRefreshAttendanceHome()
    {
        c.g.a.b.a(App.getInstance(), "refresh_attendance_home");
    }

    /**
     * Logs the refresh_home event.
     */
    public static void trackRefreshHome()
    {
        c.g.a.b.a(App.getInstance(), "refresh_home");
    }

    /**
     * Logs the reject_photo event.
     */
    public static void trackRejectPhoto()
    {
        c.g.a.b.a(App.getInstance(), "reject_photo");
    }

    /**
     * Logs the reject_portfolio event.
     */
    public static void trackRejectPortfolio()
    {
        c.g.a.b.a(App.getInstance(), "reject_portfolio");
    }

    /**
     * Logs the save_local_portfolio event.
     */
    public static void trackSaveLocalPortfolio()
    {
        c.g.a.b.a(App.getInstance(), "save_local_portfolio");
    }

    /**
     * Logs the take_photo event.
     */
    public static void trackTakePhoto()
    {
        c.g.a.b.a(App.getInstance(), "take_photo");
    }

    /**
     * Logs the take_video event.
     */
    public static void trackTakeVideo()
    {
        c.g.a.b.a(App.getInstance(), "take_video");
    }

    /**
     * Logs the upload_portfolio event.
     */
    public static void trackUploadPortfolio()
    {
        c.g.a.b.a(App.getInstance(), "upload_portfolio");
    }

    /**
     * Logs the upload_template event.
     */
    public static void trackUploadTemplate()
    {
        c.g.a.b.a(App.getInstance(), "upload_template");
    }
}
