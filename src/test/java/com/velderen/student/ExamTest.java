/*
 * Robolectric tests of the exam flow: downloading questions through the verification screen,
 * answering and moving through them in ListMainActivity, and finishing through a confirmation
 * dialog into the upload screen. They also cover the download, preview and inline-image parts
 * around that flow. Questions are kept in the Datatext store and their choices in DataPilihan,
 * linked by question id, and most tests read both back to compare them with what the screens show.
 * Tests that need the question screen call startExam first, because that fills the store the
 * screen reads.
 */
package com.velderen.student;

import static com.velderen.student.Start.nextStarted;
import static com.velderen.student.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.ybq.android.spinkit.style.FadingCircle;
import com.jsibbold.zoomage.ZoomageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
    /** Downloads the exam as VerificationActivity does and opens ListMainActivity. */
    private static Activity startExam() {
        // setup runs the activity through create, start and resume, so its views exist before the
        // download button is clicked.
        Activity verification = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        verification.findViewById(R.id.btnDownload).performClick();
        // The intent that the verification screen started is reused here, so ListMainActivity gets
        // the same extras it would get in the app.
        return Robolectric.buildActivity(ListMainActivity.class, nextStarted(verification, ListMainActivity.class)).setup().get();
    }

    private static Datatext question(int nosoal) {
        // Question numbers are stored as text, hence the string concatenation. get(0) throws if no
        // row has that number, and the download's five questions cover numbers 1 to 5.
        return Datatext.find(Datatext.class, "nosoal = ?", "" + nosoal).get(0);
    }

    /** Taps a dialog's button, whose click reaches its listener through the main looper. */
    private static void tap(View button) {
        button.performClick();
        // Until the main looper is idled, the dialog listener has not run, and the assertions
        // after the tap would see the old state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean checked(Activity activity, int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void codeBoxesMoveTheFocusAndDownloadReplacesTheExamWithAShuffledOne() {
        Activity activity = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        EditText[] boxes = {activity.findViewById(R.id.teksKu1), activity.findViewById(R.id.teksKu2),
                activity.findViewById(R.id.teksKu3), activity.findViewById(R.id.teksKu4)};
        // Typing one character moves focus to the next box, and clearing a box moves it back to
        // the previous one, as the loop and the deletions below check.
        boxes[0].requestFocus();
        for (int i = 0; i < 3; i++) {
            boxes[i].setText("A");
            assertTrue(boxes[i + 1].isFocused());
        }
        boxes[3].setText("A");
        boxes[3].setText("");
        assertTrue(boxes[2].isFocused());
        boxes[2].setText("");
        assertTrue(boxes[1].isFocused());

        // This stale question must be gone after the download: the count of five below shows that
        // download replaces the questions rather than adding to them.
        new Datatext("9", "9", "old", "A").save();
        activity.findViewById(R.id.btnDownload).performClick();
        // A second click still leaves five questions and five choice rows, so downloading again
        // does not duplicate them.
        activity.findViewById(R.id.btnDownload).performClick();

        List<Datatext> questions = Datatext.listAll(Datatext.class);
        assertEquals(5, questions.size());
        Set<String> numbers = new HashSet<>();
        Set<String> texts = new HashSet<>();
        for (Datatext question : questions) {
            numbers.add(question.getNosoal());
            texts.add(question.getTextLatex());
            assertEquals("", question.getJawaban());
            // Each question starts unanswered and has exactly one choices row, keyed by its id.
            assertEquals(1, DataPilihan.find(DataPilihan.class, "idsoal = ?", question.getIddata()).size());
        }
        assertEquals(Set.of("1", "2", "3", "4", "5"), numbers);
        // Five distinct texts under the numbers 1 to 5 show that no question was lost or repeated
        // when the numbers were assigned.
        assertEquals(5, texts.size());
        assertEquals(5, DataPilihan.count(DataPilihan.class));
        nextStarted(activity, ListMainActivity.class);
    }

    @Test
    public void answersAreStoredShownInTheIndexAndCheckedAgainOnReturn() {
        Activity activity = startExam();
        // The index label reads position over total, here 1 of 5.
        assertEquals("1/5", text(activity, R.id.textIndexSoal));
        assertEquals(question(1).getTextLatex(), text(activity, R.id.textSoal));
        DataPilihan choices = DataPilihan.find(DataPilihan.class, "idsoal = ?", question(1).getIddata()).get(0);
        assertEquals(choices.getPilihanA(), text(activity, R.id.textA));
        assertEquals(choices.getPilihanE(), text(activity, R.id.textE));
        // Previous is disabled on the first question and enabled from the second one on, as the
        // later checks confirm.
        assertFalse(activity.findViewById(R.id.btnPrev).isEnabled());

        activity.findViewById(R.id.btnB).performClick();
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("2/5", text(activity, R.id.textIndexSoal));
        assertTrue(activity.findViewById(R.id.btnPrev).isEnabled());
        // Picking D and then E leaves only E checked, because a question holds one answer.
        activity.findViewById(R.id.boxD).performClick();
        activity.findViewById(R.id.btnE).performClick();
        assertFalse(checked(activity, R.id.btnD));

        // Answers are written to the store straight away against their question, and the row count
        // stays at five, so no rows are added.
        assertEquals("B", question(1).getJawaban());
        assertEquals("E", question(2).getJawaban());
        assertEquals(5, Datatext.count(Datatext.class));
        GridView grid = activity.findViewById(R.id.grid_view);
        TextView answered = (TextView) grid.getAdapter().getView(0, null, grid);
        TextView open = (TextView) grid.getAdapter().getView(2, null, grid);
        // A grid cell shows the number, a newline and the answer letter, with nothing after the
        // newline when the question is unanswered. Answered and open cells also get different
        // background colours.
        assertEquals("1\nB", answered.getText().toString());
        assertEquals("3\n", open.getText().toString());
        assertNotEquals(((ColorDrawable) answered.getBackground()).getColor(), ((ColorDrawable) open.getBackground()).getColor());

        // Going back to a question checks its stored answer again and clears the choice left over
        // from the other question.
        activity.findViewById(R.id.btnPrev).performClick();
        assertEquals("1/5", text(activity, R.id.textIndexSoal));
        assertTrue(checked(activity, R.id.btnB));
        assertFalse(checked(activity, R.id.btnE));
        activity.findViewById(R.id.btnNext).performClick();
        assertTrue(checked(activity, R.id.btnE));
        activity.findViewById(R.id.btnNext).performClick();
        // Question 3 has no answer, so no choice stays checked when moving to it from question 2.
        assertFalse(checked(activity, R.id.btnE));
        activity.findViewById(R.id.btnNext).performClick();
        // The next button's label changes only on the last question: at 4/5 it still has the first
        // label, at 5/5 it has the second.
        assertEquals("Selanjutnya", text(activity, R.id.btnNext));
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("5/5", text(activity, R.id.textIndexSoal));
        assertEquals("Selesai", text(activity, R.id.btnNext));
    }

    @Test
    public void theIndexOpensTheChosenQuestionAndKembaliReturns() {
        Activity activity = startExam();
        // The index button swaps the question layout for the grid, and the back button swaps them
        // back.
        activity.findViewById(R.id.btnliatSoal).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indexLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSoal).getVisibility());
        activity.findViewById(R.id.btnKembali).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.indexLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSoal).getVisibility());

        activity.findViewById(R.id.btnliatSoal).performClick();
        GridView grid = activity.findViewById(R.id.grid_view);
        // A grid item click jumps to that position. Position 4 is the last question, so next shows
        // the finishing label and previous is enabled.
        grid.performItemClick(null, 4, 4);
        assertTrue(activity.findViewById(R.id.btnPrev).isEnabled());
        assertEquals("Selesai", text(activity, R.id.btnNext));

        activity.findViewById(R.id.btnliatSoal).performClick();
        // Position 2 opens question 3, showing its text and the 3/5 label, and brings the question
        // layout back.
        grid.performItemClick(null, 2, 2);
        assertEquals("Selanjutnya", text(activity, R.id.btnNext));
        assertEquals("3/5", text(activity, R.id.textIndexSoal));
        assertEquals(question(3).getTextLatex(), text(activity, R.id.textSoal));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSoal).getVisibility());
        assertTrue(activity.findViewById(R.id.btnPrev).isEnabled());
    }

    @Test
    public void finishingAsksFirstAndOnlyYesOpensTheUpload() {
        Activity activity = startExam();
        // The finish button asks for confirmation first, and declining starts nothing and keeps
        // the exam open.
        activity.findViewById(R.id.btnSelesai).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pastikan Semua Soal Sudah Terjawab", shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        GridView grid = activity.findViewById(R.id.grid_view);
        // On the last question, next opens a second dialog. Only its positive button goes on to
        // upload and finishes the exam screen.
        grid.performItemClick(null, 4, 4);
        activity.findViewById(R.id.btnNext).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Anda Yakin ?", shadowOf(dialog).getTitle().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        nextStarted(activity, UploadActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aConnectionDuringTheExamHidesItUntilOffline() {
        Activity activity = startExam();
        View base = activity.findViewById(R.id.baseLayout);
        // A connectivity broadcast while a network is active hides the whole exam behind a notice
        // dialog.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, base.getVisibility());
        android.support.v7.app.AlertDialog notice = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());

        // While still connected, dismissing the notice with its neutral button brings up a new
        // notice and keeps the exam hidden.
        tap(notice.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(View.GONE, base.getVisibility());
        android.support.v7.app.AlertDialog again = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != notice && again.isShowing());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Once the active network is cleared, the next neutral tap shows the exam again.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(again.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(View.VISIBLE, base.getVisibility());
    }

    @Test
    public void sendingTheAnswersLandsOnDownloadWhichLeadsToTheNextExam() {
        Activity activity = Robolectric.buildActivity(UploadActivity.class).setup().get();
        // The upload spinner uses the spin kit's fading-circle drawable.
        assertTrue(((ProgressBar) activity.findViewById(R.id.spin_kitUpload)).getIndeterminateDrawable() instanceof FadingCircle);
        activity.findViewById(R.id.btnUpload).performClick();
        // Upload shows a waiting layout and moves on after 9 to 11 seconds of looper time, which
        // the two idle steps bracket.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.backLayoutUpload).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent download = nextStarted(activity, DownloadActivity.class);

        // The download screen built from that intent leads back to verification for the next exam.
        Activity downloadScreen = Robolectric.buildActivity(DownloadActivity.class, download).setup().get();
        downloadScreen.findViewById(R.id.btnDownload).performClick();
        nextStarted(downloadScreen, VerificationActivity.class);
    }

    @Test
    public void mainActivitySwitchesBetweenQuestionAndIndex() {
        // MainActivity has the same switch between question and index, and returning from the
        // index shows its background layout.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnliatSoal).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indexLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSoal).getVisibility());
        activity.findViewById(R.id.btnKembali).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.indexLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.backgroundLayout).getVisibility());
    }

    @Test
    public void previewShowsTheBitmapAndInlineImagesDecodeToTheirSize() {
        Bitmap bitmap = Bitmap.createBitmap(37, 13, Bitmap.Config.ARGB_8888);
        // PreviewActivity takes its bitmap from a static field, so the field must be set before
        // the activity is built. The same instance then appears in the zoom view.
        PreviewActivity.data = bitmap;
        Activity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        ZoomageView view = preview.findViewById(R.id.myZoomageView);
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The parser Base64-decodes everything after the first comma of the source, so a 37 by 13
        // PNG gives bounds of 37 by 13.
        URLImageParser parser = new URLImageParser(new TextView(preview), RuntimeEnvironment.getApplication());
        String source = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
        assertEquals(new Rect(0, 0, 37, 13), parser.getDrawable(source).getBounds());
        // Bytes that are not an image make the decoder return null, and the parser passes that
        // null on.
        assertNull(parser.getDrawable("data:image/png;base64,AAAA"));
    }
}
