/*
 * Robolectric tests of the medication request screens, run with medication_type set to 1. They
 * cover recording a dose, commits that fail and must keep the dose screen open, and denying a
 * request. Most tests open the request list and follow a medicine row to the dose screen. There
 * they pick the verifying teacher and draw both signatures on a PaintActivity whose result is
 * handed back, then commit. The failure cases change what the commit meets: a proxy on a closed
 * port, a local server answering 403, a batch marked in the store, or batchId set by reflection.
 * Outcomes are checked in the shared Store through the medication_records rows for request 11, the
 * signature files, and the batches' status and deny_reason.
 */
package com.draralia.teacher.module.infant;

import static com.draralia.teacher.module.infant.InfantTestSupport.idle;
import static com.draralia.teacher.module.infant.InfantTestSupport.layOut;
import static com.draralia.teacher.module.infant.InfantTestSupport.logIn;
import static com.draralia.teacher.module.infant.InfantTestSupport.open;
import static com.draralia.teacher.module.infant.InfantTestSupport.openStarted;
import static com.draralia.teacher.module.infant.InfantTestSupport.root;
import static com.draralia.teacher.module.infant.InfantTestSupport.screen;
import static com.draralia.teacher.module.infant.InfantTestSupport.shownText;
import static com.draralia.teacher.module.infant.InfantTestSupport.tap;
import static com.draralia.teacher.module.infant.InfantTestSupport.type;
import static com.draralia.teacher.module.infant.InfantTestSupport.waitFor;
import static com.draralia.teacher.module.infant.InfantTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.king.signature.PaintActivity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.server.StandIn;
import com.draralia.teacher.server.Store;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Job 12: the parents' medication requests (HomeActivity's infant menu with medication_type 1):
 * a dose recorded with the verifying teacher and both signatures, and a request denied with a
 * reason.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicationJobTest {

    /**
     * The Store behind StandIn.shared(), which every test reads to see what the screens sent and
     * which some tests change mid-flow.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = StandIn.shared().store();
        logIn("ann");
        // The preference is written after logIn, so it holds 1 when the screens opened later read
        // it.
        PreferenceFacade.putInt("medication_type", 1);
    }

    @Test
    public void job12_aDoseIsRecordedWithTwoSignatures() {
        Activity requests = openRequests();
        // Tom's paracetamol: the request's medicine row opens the dose screen
        tap(rowOf(withText(root(requests), "Paracetamol syrup")));
        // openStarted builds the screen that the request list has just started.
        Activity dose = openStarted(requests, "NewMedicationActivity");
        // tv_count reads 0/2 once the request has loaded, and contentEquals compares it because
        // getText returns a CharSequence.
        waitFor("the request", () -> "0/2".contentEquals(((TextView) dose.findViewById(R.id.tv_count)).getText()));
        assertEquals("Tom Lim", ((TextView) dose.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(shownText(root(dose)).contains("He has a slight fever"));

        // the verifying teacher, from the picker's first entry, once the teachers have loaded
        Dialog loading = ShadowDialog.getLatestDialog();
        // The latest dialog here is the loading dialog, if one was shown, and waiting for it to
        // close means the teacher picker has entries before it is opened.
        waitFor("the teachers", () -> loading == null || !loading.isShowing());
        tap(root(dose), R.id.relative_select);
        // btnSubmit confirms the picker on its first entry, which must be Grace Tan.
        tap(root(dose).findViewById(R.id.btnSubmit));
        assertEquals("Grace Tan", ((TextView) dose.findViewById(R.id.tv_verified)).getText().toString());

        sign(dose, R.id.sign01);
        sign(dose, R.id.sign02);
        type(root(dose), R.id.edt_teacher_note, "Given after lunch");
        tap(root(dose), R.id.tv_commit_record);

        // The commit runs asynchronously, so the record is awaited before it is read.
        waitFor("the dose on the server", () -> !store.where("medication_records", "request", 11).isEmpty());
        JsonObject record = store.where("medication_records", "request", 11).get(0);
        // The record must name teacher 1 as verifier and account 2 as administering, and it must
        // carry the note as typed.
        assertEquals(1, record.get("verified_by").getAsInt());
        assertEquals(2, record.get("administered_by").getAsInt());
        assertEquals("Given after lunch", record.get("teacher_note").getAsString());
        // The signature fields hold keys into the store's files, and both must resolve, which can
        // happen after the record row appears.
        waitFor("both signatures stored", () -> store.file(record.get("creator_signature").getAsString()) != null
                && store.file(record.get("verified_teacher_signature").getAsString()) != null);
        // complete_times of request 11 must be 1 after this single dose.
        assertEquals(1, store.find("medication_requests", 11).get("complete_times").getAsInt());
        waitFor("the screen to close", dose::isFinishing);
    }

    @Test
    public void aDoseWhoseSignaturesCannotBeUploadedStaysOnScreen() throws Exception {
        Activity dose = signedDose();

        // the storage host cannot be reached: uploads go through a proxy on a closed port
        ProxySelector standIn = ProxySelector.getDefault();
        int closed;
        // Binding to port 0 takes a free port, and closing the socket at the end of the try leaves
        // that port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // An HTTP proxy aimed at that port, so any connection routed through it is refused.
        Proxy nowhere = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed));
        routeStorageThrough(nowhere);
        try {
            tap(root(dose), R.id.tv_commit_record);
            Dialog committing = ShadowDialog.getLatestDialog();
            assertTrue(committing.isShowing());
            // The commit must end by closing its dialog rather than waiting forever on the failed
            // upload.
            waitFor("the failure to end the commit", () -> !committing.isShowing());
        } finally {
            // The earlier selector is restored even when an assertion fails, so later requests are
            // not sent to the closed port.
            ProxySelector.setDefault(standIn);
        }
        // Neither a record nor a closed screen may appear once the signature upload has failed.
        assertTrue(store.where("medication_records", "request", 11).isEmpty());
        assertFalse(dose.isFinishing());
    }

    @Test
    public void aDoseWhoseSignaturesStorageRefusesStaysOnScreen() throws Exception {
        Activity dose = signedDose();

        // storage takes the files in but answers 403
        HttpServer storage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler drains the request body so the upload is fully taken in, then replies 403
        // with -1, meaning no response body.
        storage.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        storage.start();
        ProxySelector standIn = ProxySelector.getDefault();
        // Through this proxy, every plain-http storage request reaches the handler above, whatever
        // host it names.
        Proxy refusing = new Proxy(Proxy.Type.HTTP, storage.getAddress());
        routeStorageThrough(refusing);
        try {
            tap(root(dose), R.id.tv_commit_record);
            Dialog committing = ShadowDialog.getLatestDialog();
            // The wait ends on a closed dialog or on a saved record, so a record written despite
            // the 403 fails the check below instead of timing out.
            waitFor("the refusal to end the commit", () -> !committing.isShowing()
                    || !store.where("medication_records", "request", 11).isEmpty());
        } finally {
            ProxySelector.setDefault(standIn);
            // stop(0) shuts the server down at once, after the selector has been put back.
            storage.stop(0);
        }
        assertTrue(store.where("medication_records", "request", 11).isEmpty());
        assertFalse(dose.isFinishing());
    }

    @Test
    public void aDoseSavedWithoutABatchClosesTheScreen() throws Exception {
        Activity dose = signedDose();
        // the batch request answered with id 0, so the dose goes without a batch
        java.lang.reflect.Field batchId = dose.getClass().getDeclaredField("batchId");
        batchId.setAccessible(true);
        batchId.setLong(dose, 0);

        tap(root(dose), R.id.tv_commit_record);
        waitFor("the dose on the server", () -> !store.where("medication_records", "request", 11).isEmpty());
        // With batchId 0 the record's photobatch is 0, and the screen still closes as it does for
        // a normal dose.
        assertEquals(0, store.where("medication_records", "request", 11).get(0).get("photobatch").getAsInt());
        waitFor("the screen to close", dose::isFinishing);
    }

    @Test
    public void aSignedDoseTheServerRefusesCanBeCommittedAgain() {
        Activity dose = signedDose();
        // the parents' request is denied meanwhile, so the server refuses the dose
        store.find("medication_batches", 1).addProperty("status", 1);

        // The signatures are already uploaded when the server refuses, so the screen stays open
        // with them and the commit can be repeated.
        tap(root(dose), R.id.tv_commit_record);
        Dialog committing = ShadowDialog.getLatestDialog();
        waitFor("the refusal to end the commit", () -> !committing.isShowing());
        assertTrue(store.where("medication_records", "request", 11).isEmpty());
        assertFalse(dose.isFinishing());
    }

    @Test
    public void aDoseTheServerRefusesStaysOnScreen() {
        Intent intent = new Intent();
        intent.putExtra("id", 11);
        intent.putExtra("studentId", 101);
        // NewUIMedicationActivity is opened directly, so the extras id 11 and studentId 101 name
        // the request and the child.
        Activity dose = open(screen("NewUIMedicationActivity"), intent);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the request and teachers", () -> "0/2".contentEquals(((TextView) dose.findViewById(R.id.tv_count)).getText())
                && (loading == null || !loading.isShowing()));
        tap(root(dose), R.id.relative_select);
        tap(root(dose).findViewById(R.id.btnSubmit));
        // the parents' request is denied meanwhile, so the server refuses the dose
        store.find("medication_batches", 1).addProperty("status", 1);

        // This screen commits from the title bar's right action, not from a tv_commit_record row.
        tap(dose.findViewById(R.id.title_bar).findViewById(R.id.text_right_action));
        // The latest dialog is looked up on each poll, since the commit shows its own dialog after
        // the tap.
        waitFor("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(store.where("medication_records", "request", 11).isEmpty());
        assertFalse(dose.isFinishing());
    }

    @Test
    public void job12_aRequestIsDeniedWithAReason() {
        Activity requests = openRequests();
        View emma = cardOf(withText(root(requests), "Emma Goh"));
        // tv_status on Emma's card is the deny control, and its label must be txt_apply_return_1.
        TextView deny = emma.findViewById(R.id.tv_status);
        assertEquals(requests.getString(R.string.txt_apply_return_1), deny.getText().toString());

        // an empty reason is refused by the server and nothing changes
        tap(deny);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with the reason field left empty.
        tap(dialog.findViewById(R.id.btn_confirm));
        waitFor("the refusal", () -> !dialog.isShowing());
        // After the empty reason is refused, the status of batch 2 must still be 0.
        assertEquals(0, store.find("medication_batches", 2).get("status").getAsInt());

        tap(deny);
        Dialog second = ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.edt_create)).setText("The medicine is out of date");
        tap(second.findViewById(R.id.btn_confirm));
        waitFor("the denial on the server", () -> store.find("medication_batches", 2).get("status").getAsInt() == 1);
        assertEquals("The medicine is out of date", store.find("medication_batches", 2).get("deny_reason").getAsString());
        // the list reloads without Emma's request
        waitFor("the list to reload", () -> {
            // Each poll lays the list out again so that rebound rows are seen, since otherwise
            // withText could still find Emma's old row.
            layOut(root(requests));
            return withText(root(requests), "Emma Goh") == null;
        });
        // Only the denied request leaves the list, so Tom's request remains.
        assertNotNull(withText(root(requests), "Tom Lim"));

        // the history keeps it, with the reason
        tap(requests.findViewById(R.id.title_bar).findViewById(R.id.text_right_action));
        Activity history = openStarted(requests, "MedicineHistoryActivity");
        // The history must list three entries, one of them the request just denied.
        waitFor("the history", () -> InfantTestSupport.listSize(root(history), R.id.rv_portfolio) == 3);
        // Laying out binds the rows' text before shownText reads it.
        layOut(root(history));
        assertTrue(shownText(root(history)).contains("The medicine is out of date"));
    }

    /**
     * Tom's paracetamol dose screen with the verifying teacher picked and both signatures drawn.
     */
    private Activity signedDose() {
        Activity requests = openRequests();
        tap(rowOf(withText(root(requests), "Paracetamol syrup")));
        Activity dose = openStarted(requests, "NewMedicationActivity");
        Dialog loading = ShadowDialog.getLatestDialog();
        // Both must hold: the request has loaded (tv_count 0/2) and any loading dialog has closed,
        // so the picker below has teachers.
        waitFor("the request and teachers", () -> "0/2".contentEquals(((TextView) dose.findViewById(R.id.tv_count)).getText())
                && (loading == null || !loading.isShowing()));
        tap(root(dose), R.id.relative_select);
        tap(root(dose).findViewById(R.id.btnSubmit));
        sign(dose, R.id.sign01);
        sign(dose, R.id.sign02);
        return dose;
    }

    /**
     * Sends the plain-http requests of clients made from now on (the storage upload's, not the
     * API's) through the proxy; the caller puts the stand-in's selector back.
     */
    private static void routeStorageThrough(Proxy proxy) {
        // The selector is captured before it is replaced, so that non-http URIs still use it and
        // the caller can restore it.
        ProxySelector standIn = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only the scheme decides: each http URI goes to the given proxy, and any other
                // URI goes to the earlier selector.
                return "http".equals(uri.getScheme()) ? Collections.singletonList(proxy) : standIn.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    private Activity openRequests() {
        Intent intent = new Intent();
        // option_shelect and option_shelect_id are the extras the request screen is opened with.
        intent.putExtra("option_shelect", "Medicine");
        intent.putExtra("option_shelect_id", R.string.txt_infant_menu_medicine);
        Activity requests = open(screen("NewMedicineChildSelectActivity"), intent);
        // The list must show exactly one request card, and the layout that follows gives its rows
        // bounds and text for withText.
        waitFor("the requests", () -> InfantTestSupport.listSize(root(requests), R.id.rv_portfolio) == 1);
        layOut(root(requests));
        return requests;
    }

    /**
     * Draws a line on the signature pad the screen starts and saves it, handing the picture back.
     */
    private static void sign(Activity dose, int signRow) {
        tap(root(dose), signRow);
        // peek leaves the request in the queue, so that receiveResult below can take it with
        // getNextStartedActivityForResult.
        Intent padIntent = shadowOf(dose).peekNextStartedActivityForResult().intent;
        assertTrue(padIntent.getComponent().getClassName().endsWith("PaintActivity"));
        Activity pad = Robolectric.buildActivity(PaintActivity.class, padIntent).setup().get();
        layOut(root(pad));
        // The pad's first content child is its layout, and that layout's first child is the
        // drawing canvas.
        ViewGroup content = (ViewGroup) ((ViewGroup) pad.findViewById(android.R.id.content)).getChildAt(0);
        View canvas = content.getChildAt(0);
        // One stroke shares downTime t and runs down at (20,20), moves to (120,60) at t+10, and
        // lifts at (200,90) at t+20.
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 90, 0));
        tap(withText(content, "Save"));
        // Save must have set RESULT_OK before the result is handed back.
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        // The pad's result intent is delivered to the dose screen as the answer to the request it
        // started, and idle then runs the work posted to handle the picture.
        shadowOf(dose).receiveResult(shadowOf(dose).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(pad).getResultIntent());
        idle();
    }

    /**
     * The list row (the child of a RecyclerView) holding the view.
     */
    private static View rowOf(View view) {
        assertNotNull(view);
        View row = view;
        // The loop climbs until the parent is a RecyclerView, so the view must sit inside one, or
        // the cast fails once a parent is not a View.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * A child's request card: the row of the request list that holds the view.
     */
    private static View cardOf(View view) {
        assertNotNull(view);
        View card = view;
        // Unlike rowOf, the loop stops only at rv_medicine_record, so a view inside an inner list
        // of the card climbs past that list to the whole card.
        while (!(card.getParent() instanceof RecyclerView)
                || ((RecyclerView) card.getParent()).getId() != R.id.rv_medicine_record) {
            card = (View) card.getParent();
        }
        return card;
    }
}
