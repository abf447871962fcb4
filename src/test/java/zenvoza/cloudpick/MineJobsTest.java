package zenvoza.cloudpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvoza.cloudpick.TestServer.click;
import static zenvoza.cloudpick.TestServer.row;
import static zenvoza.cloudpick.TestServer.toastIs;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zenvoza.cloudpick.activity.CameraActivity;
import zenvoza.cloudpick.activity.CreateFeedbackActivity;
import zenvoza.cloudpick.activity.FaceListActivity;
import zenvoza.cloudpick.activity.FeedbackDetailActivity;
import zenvoza.cloudpick.activity.FeedbackListActivity;
import zenvoza.cloudpick.activity.MainActivity;
import zenvoza.cloudpick.activity.SelectStoreActivity;
import zenvoza.cloudpick.utils.AppData;

/** Mine tab: profile and unread badge, feedback threads, new feedback, face registration. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.start();
        AppData.getAppData().put("key_has_opened", true);
        AppData.getAppData().put("has_face", false);
        TestServer.login("91234567", "demo1234");
        main = mineTab();
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity mineTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.switchTo(3);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int items(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** All text shown on the screen, popups included. */
    private static String screenText(Activity screen) {
        StringBuilder out = new StringBuilder();
        collect(screen.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof RecyclerView) {
            row((RecyclerView) view, 0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Mine -> Feedback: the list, once the server's threads have arrived. */
    private FeedbackListActivity feedbackList(int expectedThreads) {
        click(main.findViewById(R.id.llFeedback));
        FeedbackListActivity list = TestServer.openNext(main, FeedbackListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        TestServer.idleUntil(() -> items(rv) == expectedThreads && row(rv, 0) != null);
        return list;
    }

    /** A tap on a thread of the list opens it; waits for its replies. */
    private static FeedbackDetailActivity thread(FeedbackListActivity list, int position) {
        click(row(list.findViewById(R.id.rv), position));
        FeedbackDetailActivity detail = TestServer.openNext(list, FeedbackDetailActivity.class);
        RecyclerView rv = detail.findViewById(R.id.rv);
        TestServer.idleUntil(() -> items(rv) >= 2);
        return detail;
    }

    // ------------------------------------------------------------------ jobs

    /** The profile name from the server and the count of unread replies, gone once the thread is read. */
    @Test
    public void mineTabShowsNameAndUnreadBadge() {
        TextView name = main.findViewById(R.id.tv_name);
        TextView unread = main.findViewById(R.id.tvUnread);
        TestServer.idleUntil(() -> "Alex Tan".equals(name.getText().toString())
                && unread.getVisibility() == View.VISIBLE && "1".equals(unread.getText().toString()));
        assertEquals("Alex Tan", AppData.getAppData().getAsString("nickName"));

        thread(feedbackList(1), 0);
        MainActivity again = mineTab();
        TextView badge = again.findViewById(R.id.tvUnread);
        TestServer.idleUntil(() -> badge.getVisibility() == View.GONE);
    }

    /** Feedback list -> thread with its replies; a reply is added; rating it closes the thread. */
    @Test
    public void feedbackThreadIsRepliedToAndClosed() {
        FeedbackDetailActivity detail = thread(feedbackList(1), 0);
        String shown = screenText(detail);
        assertTrue(shown.contains("Please stock more oat milk at Orchard Central."));
        assertTrue(shown.contains("Thank you! We have passed this on to the store team."));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llBottom).getVisibility());

        ((EditText) detail.findViewById(R.id.etContent)).setText("Any news on the oat milk?");
        click(detail.findViewById(R.id.tvSend));
        RecyclerView replies = detail.findViewById(R.id.rv);
        TestServer.idleUntil(() -> items(replies) == 3);
        assertEquals("", text(detail, R.id.etContent));

        click(detail.findViewById(R.id.tvResolved));
        click(detail.findViewById(R.id.tvSubmit));
        toastIs(detail.getString(R.string.close_feedback));
        assertTrue(detail.isFinishing());
        FeedbackListActivity list = TestServer.openNext(detail, FeedbackListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        TestServer.idleUntil(() -> items(rv) == 1 && row(rv, 0) != null);
        FeedbackDetailActivity closed = thread(list, 0);
        assertEquals(View.GONE, closed.findViewById(R.id.llBottom).getVisibility());
        assertTrue(screenText(closed).contains("Any news on the oat milk?"));
    }

    /** Refused: an empty reply is not added; the server's reason shows. */
    @Test
    public void emptyReplyIsRefused() {
        FeedbackDetailActivity detail = thread(feedbackList(1), 0);
        click(detail.findViewById(R.id.tvSend));
        toastIs("Missing content");
        assertEquals(2, items(detail.findViewById(R.id.rv)));
    }

    /** New feedback: empty text gives the screen's own message; a typed feedback of a chosen type opens a new thread. */
    @Test
    public void newFeedbackIsCreated() {
        FeedbackListActivity list = feedbackList(1);
        click(list.findViewById(R.id.tvCreateFeedback));
        CreateFeedbackActivity create = TestServer.openNext(list, CreateFeedbackActivity.class);

        click(create.findViewById(R.id.btn_commit_feedback));
        toastIs(create.getString(R.string.feedback_content_empty));
        assertFalse(create.isFinishing());

        click(create.findViewById(R.id.llFeedback));
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(create.getResources().getStringArray(R.array.feedback_types)[0], text(create, R.id.tvFeedbackType));

        ((EditText) create.findViewById(R.id.et_feedback_content)).setText("The GrabPay payment took two minutes.");
        click(create.findViewById(R.id.btn_commit_feedback));
        toastIs(create.getString(R.string.feedback_sent));
        assertTrue(create.isFinishing());
        FeedbackListActivity after = TestServer.openNext(create, FeedbackListActivity.class);
        RecyclerView rv = after.findViewById(R.id.rv);
        TestServer.idleUntil(() -> items(rv) == 2 && row(rv, 0) != null);
        assertTrue(screenText(thread(after, 0)).contains("The GrabPay payment took two minutes."));
    }

    /** Mine -> face (no face yet) -> camera -> store choice -> upload and bind; the face list shows it; delete. */
    @Test
    public void faceIsRegisteredListedAndDeleted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main.findViewById(R.id.llFace));
        CameraActivity camera = TestServer.openNext(main, CameraActivity.class);
        SurfaceView surface = camera.findViewById(R.id.surface_view);
        camera.surfaceCreated(surface.getHolder());
        click(camera.findViewById(R.id.btn_take_photo));

        SelectStoreActivity select = TestServer.openNext(camera, SelectStoreActivity.class);
        RecyclerView stores = select.findViewById(R.id.rv);
        TestServer.idleUntil(() -> items(stores) == 2 && row(stores, 0) != null);
        assertTrue(screenText(select).contains("Orchard Central (OC)"));
        click(select.findViewById(R.id.tvConfirm));
        TestServer.idleUntil(select::isFinishing);
        toastIs(select.getString(R.string.bind_face_success));

        click(main.findViewById(R.id.llFace));
        FaceListActivity faces = TestServer.openNext(main, FaceListActivity.class);
        RecyclerView grid = faces.findViewById(R.id.rv);
        TestServer.idleUntil(() -> items(grid) == 2 && row(grid, 0) != null);
        String bound = String.format(faces.getString(R.string.bind_shp_count), 1);
        assertEquals(bound, ((TextView) row(grid, 0).findViewById(R.id.tvBindShpCount)).getText().toString());

        click(row(grid, 0).findViewById(R.id.ivDelete));
        click(viewWithText(faces.getWindow().getDecorView(), faces.getString(R.string.ok)));
        TestServer.idleUntil(() -> items(grid) == 1);
        assertFalse(AppData.getAppData().getAsBoolean("has_face"));
    }
}
