/*
 * Tests sending one text to the parents of several children at once, starting the mass-message
 * screen with the bundle the student chooser builds. A send writes one commbook message per chosen
 * child, each marked by a batch field, then shows a single sent row and clears the input. With no
 * children chosen it shows a failure toast, stores nothing and keeps the text. Signing in as ann
 * before each test and out after keeps sessions apart.
 */
package com.draralia.teacher.module.message;

import static com.draralia.teacher.module.message.CommbookTesting.MASS;
import static com.draralia.teacher.module.message.CommbookTesting.open;
import static com.draralia.teacher.module.message.CommbookTesting.screen;
import static com.draralia.teacher.module.message.CommbookTesting.signIn;
import static com.draralia.teacher.module.message.CommbookTesting.signOut;
import static com.draralia.teacher.module.message.CommbookTesting.store;
import static com.draralia.teacher.module.message.CommbookTesting.tap;
import static com.draralia.teacher.module.message.CommbookTesting.view;
import static com.draralia.teacher.module.message.CommbookTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.StudentChoose;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 5: one message to many parents (CommBookMassMessageActivity, opened by the student chooser
 * of the Commbook "+" menu with the children it ticked).
 */
@RunWith(RobolectricTestRunner.class)
public class MassMessageTest {

    @Before
    public void setUp() throws Exception {
        signIn("ann");
    }

    @After
    public void tearDown() {
        signOut();
    }

    /**
     * Builds a chosen child whose id is used as both record id and student id, in class 11 to
     * match the student_class extra, with type 1.
     */
    private static StudentChoose child(long id, String name) {
        StudentChoose child = new StudentChoose();
        child.setStudentId(id);
        child.setFullName(name);
        child.setClassId(11);
        child.setId(id);
        child.setType(1);
        return child;
    }

    /**
     * The screen as MessageChooseStudentActivity starts it.
     */
    private static Activity openMass(ArrayList<StudentChoose> chosen) {
        Bundle bundle = new Bundle();
        // The chosen list travels as a Serializable under "BaseChooseStudentBean"; ArrayList is
        // serializable, so the cast always succeeds.
        bundle.putSerializable("BaseChooseStudentBean", (Serializable) chosen);
        bundle.putBoolean("extraHasPermissionSendPhoto", true);
        bundle.putInt("student_class", 11);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen(MASS)).putExtras(bundle);
        return open(screen(MASS), intent);
    }

    private static List<JsonObject> batchMessages() {
        // Only messages with a batch field count, so ordinary conversation messages in the same
        // table are ignored.
        return store().all("commbook_messages").stream().filter(m -> m.has("batch")).collect(Collectors.toList());
    }

    @Test
    public void oneTextGoesToEachChosenChildsParents() {
        ArrayList<StudentChoose> chosen = new ArrayList<>();
        chosen.add(child(101, "Tom Lim"));
        chosen.add(child(102, "Emma Goh"));
        Activity screen = openMass(chosen);
        assertEquals("Send to many", ((TextView) view(screen, R.id.t_service)).getText().toString());
        // The recipient line joins the chosen names with a comma and no space, in chosen order.
        assertEquals("Tom Lim,Emma Goh", ((TextView) view(screen, R.id.tv_send_to)).getText().toString());

        EditText input = view(screen, R.id.edit_msg);
        input.setText("Sports day is tomorrow, wear trainers!");
        View send = view(screen, R.id.text_send);
        assertEquals(View.VISIBLE, send.getVisibility());
        tap(send);

        waitUntil("the messages", () -> batchMessages().size() == 2);
        // One stored message per child, in the same order as chosen.
        assertEquals(List.of(101, 102), batchMessages().stream().map(m -> m.get("student").getAsInt()).collect(Collectors.toList()));
        assertTrue(batchMessages().stream().allMatch(m -> m.get("content").getAsString().equals("Sports day is tomorrow, wear trainers!")));
        RecyclerView sent = view(screen, R.id.lv_comm_book);
        // The screen shows the whole batch as one sent row, not one per child.
        waitUntil("the sent row", () -> sent.getAdapter().getItemCount() == 1);
        // The input empties after sending; the next check uses reduce to keep Tom's newest stored
        // message, which must be the batch text.
        assertEquals("", input.getText().toString());
        // the message is in Tom's conversation now
        assertEquals("Sports day is tomorrow, wear trainers!",
                store().all("commbook_messages").stream().filter(m -> m.get("student").getAsInt() == 101)
                        .reduce((a, b) -> b).get().get("content").getAsString());
    }

    @Test
    public void withNobodyChosenNothingIsSent() {
        Activity screen = openMass(new ArrayList<>());
        EditText input = view(screen, R.id.edit_msg);
        input.setText("Hello");
        tap(view(screen, R.id.text_send));

        // With nobody chosen the failure shows only as a toast, so the wait polls its text;
        // afterwards there are still no batch messages and the input keeps its text.
        waitUntil("the refusal", () -> "Sending failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(batchMessages().isEmpty());
        assertEquals("Hello", input.getText().toString());
    }
}
