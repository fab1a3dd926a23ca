/*
 * Single Robolectric test run that finds the launcher activity in AndroidManifest.xml by regex and
 * builds it. When start.user and start.password are set, it fills the login fields, clicks login
 * and follows up to five started activities by polling the shadow activity for its next started
 * intent. Every activity it reaches goes through show, which prints its visible texts and renders
 * its decor view to a numbered PNG. When a named class cannot be loaded, the run ends by comparing
 * a fixed list of class names with pom.xml's exclude entries. The nested Runner chooses the
 * application class before Robolectric starts.
 */
package com.draralia.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draralia.teacher.server.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start (see README): the stand-in is running (StandInPlugin started it before the
 * application and set AppPaths.baseUrl to it); this launches the manifest's launcher activity,
 * and with -Dstart.user and -Dstart.password types them into the login screen, taps login and
 * follows the screens the app opens up to HomeActivity. Each screen is printed (class and
 * visible text) and saved as target/screens/NN-Class.png. Classes that do not compile yet are
 * named instead of started. Not a test: surefire runs it only when asked with -Dtest=Start.
 */
@RunWith(Start.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final String HOME = "com.draralia.teacher.module.home.HomeActivity";
    /**
     * The wait for each next activity, which -Dstart.waitMs can override.
     */
    private static final long WAIT_MS = Long.getLong("start.waitMs", 30000);

    private final File screens = new File("target/screens");
    /**
     * Counts screens across the run, so the file names go 01, 02 and so on in the order shown.
     */
    private int screenNumber;

    @Test
    public void start() throws Exception {
        StandIn standIn = StandIn.shared();
        System.out.println("stand-in: " + standIn.baseUrl() + " (AppPaths.baseUrl from -D" + StandIn.BASE_URL_PROPERTY + ")");
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        screens.mkdirs();

        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        String launcher = launcher(manifest);
        System.out.println("launcher: " + launcher);
        Class<? extends Activity> launcherClass = activityClass(launcher);
        // A launcher class that cannot be loaded ends the run after the report.
        if (launcherClass == null) {
            reportMissing(manifest, launcher);
            return;
        }
        // setup drives the activity through create, start, resume and visible; the short idle then
        // runs whatever those steps posted to the main looper.
        Activity activity = Robolectric.buildActivity(launcherClass).setup().get();
        idle(500);
        show(activity);

        String user = System.getProperty("start.user");
        String password = System.getProperty("start.password");
        // Without both properties, the run stops after the first screen.
        if (user == null || password == null) {
            System.out.println("(give -Dstart.user=... -Dstart.password=... to log in; seed accounts in stubs/server/seed.json)");
            return;
        }
        // Finds the fields by id name, falling back to the first and second EditText on the
        // screen.
        type(activity, "et_username", 0, user);
        type(activity, "et_password", 1, password);
        View login = view(activity, "btn_login", Button.class, 0);
        // Prints each password character as a star, so only its length shows.
        System.out.println("typed " + user + " / " + password.replaceAll(".", "*") + ", tapping " + name(login));
        login.performClick();

        // follow the app: each activity it starts, until HomeActivity
        for (int step = 0; step < 5; step++) {
            // Each pass waits for the intent the current activity started, and the next activity
            // is built from that same intent so that its extras arrive.
            Intent next = awaitNextActivity(activity);
            if (next == null) {
                // Prints the latest toast text, if there is one, along with the current screen.
                String toast = ShadowToast.getTextOfLatestToast();
                System.out.println("no further screen opened" + (toast != null ? "; last toast: " + toast : ""));
                show(activity);
                return;
            }
            String className = next.getComponent().getClassName();
            Class<? extends Activity> nextClass = activityClass(className);
            if (nextClass == null) {
                reportMissing(manifest, className);
                return;
            }
            activity = Robolectric.buildActivity(nextClass, next).setup().get();
            // Runs the main looper for 2 s, so that replies delivered there update the screen
            // before it is captured.
            idle(2000);
            show(activity);
            // Stops at HomeActivity even if it starts another screen.
            if (className.equals(HOME)) {
                return;
            }
        }
    }

    // ---------------------------------------------------------------- screens

    private void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        Set<String> texts = new LinkedHashSet<>();
        // A LinkedHashSet keeps the texts in tree order and drops repeats.
        collectText(root, texts);
        screenNumber++;
        // Gives a name such as 03-HomeActivity.png.
        String name = String.format("%02d-%s.png", screenNumber, activity.getClass().getSimpleName());
        File png = new File(screens, name);
        savePng(root, png);
        System.out.println();
        System.out.println("== screen " + screenNumber + ": " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        System.out.println("   (saved " + png.getPath() + ")");
    }

    private static void collectText(View view, Set<String> texts) {
        // Hidden and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText() == null ? "" : textView.getText().toString().trim();
            String hint = textView.getHint() == null ? "" : textView.getHint().toString().trim();
            if (view instanceof EditText) {
                // EditTexts print in square brackets and show their hint when empty, Buttons print
                // in angle brackets, and other TextViews print as plain text.
                texts.add("[" + (text.isEmpty() ? hint : text) + "]");
            } else if (view instanceof Button) {
                if (!text.isEmpty()) {
                    texts.add("<" + text + ">");
                }
            } else if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), texts);
            }
        }
    }

    private static void savePng(View root, File png) throws IOException {
        DisplayMetrics metrics = root.getResources().getDisplayMetrics();
        // A decor view that was never laid out has width 0; it is then measured and laid out at
        // the display size, so that draw has something to render.
        int width = root.getWidth() > 0 ? root.getWidth() : metrics.widthPixels;
        int height = root.getHeight() > 0 ? root.getHeight() : metrics.heightPixels;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class lets this draw real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---------------------------------------------------------------- driving the login screen

    private static void type(Activity activity, String idName, int index, String text) {
        View view = view(activity, idName, EditText.class, index);
        ((EditText) view).setText(text);
    }

    /**
     * The view with this id name, else the index-th view of the type.
     */
    private static View view(Activity activity, String idName, Class<? extends View> type, int index) {
        // getIdentifier returns 0 for an unknown name, which goes straight to the fallback by
        // type.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id != 0 ? activity.findViewById(id) : null;
        if (view == null) {
            List<View> views = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), type, views);
            // The fallback collects views of the type depth-first, each parent before its
            // children, and takes the index-th one.
            if (views.size() <= index) {
                throw new IllegalStateException(activity.getClass().getSimpleName() + " has no " + idName);
            }
            view = views.get(index);
        }
        return view;
    }

    private static void collect(View view, Class<? extends View> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static String name(View view) {
        // A view without a positive id is named by its class.
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
    }

    /**
     * Runs the main looper (the stand-in answers on other threads) until the activity starts
     * another one; null when none is started in time.
     */
    private static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns from the shadow's queue, so an
            // intent without a component is skipped and not seen again.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // The do-while runs the looper at least once, even when ms is 0.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    // ---------------------------------------------------------------- what compiles

    private static String launcher(String manifest) {
        // Group 1 holds the start tag's attributes, excluding self-closing tags; group 2 holds the
        // body up to the closing tag without crossing into another activity. The first activity
        // whose body mentions the LAUNCHER category wins.
        Matcher activity = Pattern.compile("<activity\\b([^>]*[^/>])>((?:(?!<activity\\b).)*?)</activity>", Pattern.DOTALL)
                .matcher(manifest);
        while (activity.find()) {
            if (activity.group(2).contains("android.intent.category.LAUNCHER")) {
                return className(attribute(activity.group(1), "android:name"));
            }
        }
        throw new IllegalStateException("no launcher activity in the manifest");
    }

    private static String attribute(String tag, String name) {
        // Takes the first name="value" pair in the tag, allowing spaces around the equals sign;
        // returns null if there is none.
        Matcher value = Pattern.compile(Pattern.quote(name) + "\\s*=\\s*\"([^\"]*)\"").matcher(tag);
        return value.find() ? value.group(1) : null;
    }

    private static String className(String name) {
        // A name starting with a dot is relative to the package: .module.home.HomeActivity becomes
        // HOME.
        return name.startsWith(".") ? "com.draralia.teacher" + name : name;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            // Class.forName also initializes the class; a name that does not load returns null,
            // and the caller reports it.
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Says which classes of the start do not compile yet (they are left out of the build).
     */
    private static void reportMissing(String manifest, String className) throws IOException {
        System.out.println();
        System.out.println(className + " does not compile yet, so the start stops here.");
        String pom = new String(Files.readAllBytes(Paths.get("pom.xml")), StandardCharsets.UTF_8);
        // The application tag's android:name heads the list and is read the same way as activity
        // names.
        Matcher application = Pattern.compile("<application\\b[^>]*").matcher(manifest);
        List<String> chain = new ArrayList<>();
        if (application.find()) {
            chain.add(className(attribute(application.group(), "android:name")));
        }
        chain.add(className);
        chain.add(HOME);
        chain.add("com.draralia.teacher.module.base.BaseActivity");
        chain.add("com.draralia.teacher.AppPaths");
        chain.add("com.draralia.teacher.GlobalData");
        chain.add("com.draralia.teacher.http.HttpClient");
        int excluded = 0;
        // Each exclude path such as com/draralia/teacher/x/Y.java becomes the dotted name
        // com.draralia.teacher.x.Y.
        Matcher exclude = Pattern.compile("<exclude>com/draralia/teacher/([^<]*)\\.java</exclude>").matcher(pom);
        Set<String> left = new LinkedHashSet<>();
        while (exclude.find()) {
            excluded++;
            left.add("com.draralia.teacher." + exclude.group(1).replace('/', '.'));
        }
        System.out.println("Of the classes the start needs, these are left out of the build (pom.xml <excludes>):");
        // Copying into a LinkedHashSet drops a repeated name, for example className equal to HOME,
        // while keeping the list order.
        for (String name : new LinkedHashSet<>(chain)) {
            if (left.contains(name)) {
                System.out.println("   " + name);
            }
        }
        System.out.println("(" + excluded + " files are left out in all; target/fixpoint after /work/bin/fixpoint"
                + " names each one's first missing class.)");
    }

    /**
     * Robolectric's runner, with android.app.Application standing in for the manifest's
     * application class while that does not compile yet.
     */
    public static class Runner extends RobolectricTestRunner {

        public Runner(Class<?> testClass) throws InitializationError {
            // Replaces the global config provider in Robolectric's injector, so the Config from
            // globalConfig applies to every test this runner runs.
            super(testClass, defaultInjector().bind(GlobalConfigProvider.class, Runner::globalConfig).build());
        }

        private static Config globalConfig() {
            try {
                // Passing false only checks that App loads, without running its static
                // initializers.
                Class.forName("com.draralia.teacher.module.base.App", false, Start.class.getClassLoader());
                return new Config.Builder().build();
            } catch (ClassNotFoundException e) {
                System.out.println("com.draralia.teacher.module.base.App does not compile yet: starting with android.app.Application");
                // Falls back to the plain android.app.Application when App cannot be loaded.
                return new Config.Builder().setApplication(Application.class).build();
            }
        }
    }
}
